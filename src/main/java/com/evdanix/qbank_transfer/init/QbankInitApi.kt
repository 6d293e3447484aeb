package com.evdanix.qbank_transfer.init

import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank_transfer.QbankCallback

internal interface QbankInitApi {
    /**
     * 题库初始化状态
     */
    val isInitialized: Boolean

    /**
     * 题库同步数据状态
     */
    val isDataSynced: Boolean

    /**
     * Read-only, so the implementation supplies the version.
     */
    val versionName : String

    /**
     * 题库初始化回调
     */
    fun syncData(callback: QbankCallback<Boolean>)

    /**
     * 获取题库初始化状态
     */
    fun getStatusCode(): Int

    /** 讯飞语音的 appId; empty where the host sets none. */
    val speechAppId: String
        get() = ""

    /** Whether the robot consultant shows: the host's isInitialized answers it. */
    fun isShowRobot(): Boolean = isInitialized

    /** Rechecks the user's state with the host (its syncData), answering through the callback. */
    fun checkVipStatus(callback: QbankCallback<Boolean>) = syncData(callback)

    fun checkVipChanged(callback: QbankCallback<Boolean>) = checkVipStatus(callback)

    /** The sku whose posters the home banner shows. */
    fun getPosterSku(): Long = AppInfo.getSkuId()

    /** Whether the mini program may be opened from the home page; off unless the host says so. */
    fun isAppletEnabled(): Boolean = false
}
