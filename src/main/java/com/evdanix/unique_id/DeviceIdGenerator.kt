package com.evdanix.unique_id

import android.util.Log
import java.util.UUID

internal class DeviceIdGenerator private constructor() {
    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { DeviceIdGenerator() }
    }

    private val fakeMacAddress = "020000000000"
    private val fakeAndroidId = "ffffffffffffffff"

    private val tag = DeviceIdGenerator::class.java.simpleName

    private fun generateRandomId(): String {
        // The nanosecond time is mixed into the random UUID before hashing, giving a 32-character
        // lowercase hex id.
        return (generateUuid() + System.nanoTime().toString()).MD5()
    }

    // 华为设备不获取OAID
    private fun getOaidOrEmpty(): String {
        // The OAID is read straight after construction, so only a result delivered synchronously
        // during SDK init is seen; otherwise this is empty.
        return if ("huawei" != com.blankj.utilcode.util.DeviceUtils.getManufacturer()?.lowercase()) {
            MsaOaidListener().getOaid()
        } else {
            ""
        }
    }

    private fun generateUuid() = UUID.randomUUID().toString().replace("-", "")


    // 生成DeviceID并备份到各候选目录
    fun getDeviceId(): String {
        var oaid = getOaidOrEmpty()
        if (oaid.isEmpty()) {
            Log.d(tag, "使用 自造id")
            // Without an OAID a random id is used, so identity then depends on backups surviving.
            oaid = generateRandomId()
        }

        Log.d(tag, "id=$oaid")

        // Every new id is backed up with its hash so later launches can restore it.
        DeviceIdBackup.backupToDirs(DeviceIdBackup.appendHash(oaid))

        return oaid
    }
}
