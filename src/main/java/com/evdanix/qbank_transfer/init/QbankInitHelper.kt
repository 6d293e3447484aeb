/*
 * Singleton holding the host's QbankInitApi: init stores it, then calls QbankRouterHelper's
 * initQBank by reflection; the getters return the stored callback, so init or setSyncCallBack must
 * come first.
 */
package com.evdanix.qbank_transfer.init

import com.evdanix.qbank.api.QbankRouterHelper
import com.tencent.mars.xlog.Log

internal class QbankInitHelper private constructor() {
    private var syncCallBack: QbankInitApi? = null

    fun setSyncCallBack(callBack: QbankInitApi) {
        syncCallBack = callBack
    }

    /** What the host app tells the question bank (robot, poster sku, VIP change, mini program). */
    fun getTransferHelper(): QbankInitApi = getSyncCallBack()

    fun getSyncCallBack(): QbankInitApi {
        // Throws NullPointerException if no callback has been set yet.
        return syncCallBack!!
    }

    companion object {
        val lazyInstance: QbankInitHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { QbankInitHelper() }

        /**
         * Same object as lazyInstance, but reading it here creates the instance as soon as the
         * companion loads.
         */
        @JvmField
        val instance: QbankInitHelper = lazyInstance

        fun getInstance(): QbankInitHelper = lazyInstance

        fun init(callBack: QbankInitApi) {
            instance.syncCallBack = callBack
            // The callback is stored first, so it stays in place even if the reflective call
            // fails; any failure is only logged.
            try {
                // 通过反射调用题库的初始化
                QbankRouterHelper::class.java.getDeclaredMethod("initQBank").invoke(QbankRouterHelper::class.java)
            } catch (e: Exception) {
                Log.e(
                    "QbankTransferHelper",
                    "(getSyncData:" + Thread.currentThread().stackTrace[2].lineNumber + ") --->><><><><><><题库->同步数据反射失败><><><><><"
                )
                e.printStackTrace()
            }
        }
    }

}
