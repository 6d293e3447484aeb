package com.evdanix.unique_id

import android.util.Log
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier

internal class MsaOaidListener : IIdentifierListener {
    private val tag = MsaOaidListener::class.java.simpleName

    private var oaid = ""
    private var msaInitCode = 0

    init {
        // Init runs in the constructor, so creating the listener triggers the SDK call.
        initMsa()
    }

    private fun initMsa() {

        // 此机型已被设置为不支持MSA, 直接返回
        if (!DeviceIdBackup.isMsaSupported()) {
            Log.d(tag, "抛出过异常，已被设定为不支持的厂商，不再进行OAID的获取")
            return
        }

        Log.d(tag, "MSA init start time = ${System.currentTimeMillis()}")

        // 初始化判断是否支持getOaid
        msaInitCode = MdidSdkHelper.InitSdk(ApplicationHolder.getApplication(), true, this)

        Log.d(tag, "MSA init end time = ${System.currentTimeMillis()}")

        Log.d(tag, "MSA InitSdk returnCode = $msaInitCode")

        // Any non-zero init code, including the asynchronous-result code 1008614, disables MSA
        // permanently via preferences.
        if (msaInitCode != 0) {
            DeviceIdBackup.setMsaSupported(false)
        }

        val msaMessage = if (msaInitCode != 0) {
            when (msaInitCode) {
                1008611 -> "MSA InitSdk Error:不支持的设备厂商"
                1008612 -> "MSA InitSdk Error:不支持的设备"
                1008613 -> "MSA InitSdk Error:加载配置文件出错"
                1008614 -> "MSA InitSdk Error:获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程"
                1008615 -> "MSA InitSdk Error:反射调用出错"
                else -> "MSA InitSdk Error:未知的错误"
            }
        } else {
            "MSA InitSdk Success:初始化成功，结果会同步返回"
        }

        Log.d(tag, msaMessage)
    }

    override fun OnSupport(isSupport: Boolean, idSupplier: IdSupplier?) {
        Log.d(
            tag,
            "MSA init complete time = ${System.currentTimeMillis()}\nisSupport = $isSupport OAID = ${idSupplier?.oaid}"
        )
        if (!isSupport) {
            DeviceIdBackup.setMsaSupported(false)
        }

        // An OAID is kept only when support is reported, a value exists and init returned 0.
        if (!isSupport || idSupplier?.oaid.isNullOrEmpty() || msaInitCode != 0) {
            return
        } else {
            oaid = idSupplier?.oaid ?: throw NullPointerException()
            // The literal "unknown" is treated as no OAID, so the caller falls back to a random
            // id.
            if (oaid.lowercase() == "unknown") {
                oaid = ""
            }
        }
    }

    fun getOaid() = oaid
}
