package com.evdanix.qbank.listener

import android.os.Parcelable

/**
 * description：网络不可用时点击重试
 */
interface QbankNetWorkRetryListener :Parcelable{
    /**
     * 网络重试监听
     */
    fun onNetWorkRetry()
}
