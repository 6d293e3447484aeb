package com.evdanix.qbank.listener

import android.os.Parcelable

/**
 * description：首页没有数据的回调接口
 */
interface QbankHomeNotDataListener: Parcelable {

    /**
     * 调自己的没数据的布局
     */
    fun onHomeNotData()
}
