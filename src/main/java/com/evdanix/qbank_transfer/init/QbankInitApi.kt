package com.evdanix.qbank_transfer.init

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
}
