/*
 * Describes one flash-sale session: its order, id, start, end and system times, and its goods.
 */
package com.android.duia.flash.model

data class FlashBean(
    var orderNum: Int = 0,
    var flashId:Int = 0,
    var startTime: Long = 0,
    var endTime: Long = 0,
    var systemDate: Long = 0,
    var bookShopFlashs: ArrayList<FlashGoodsBean> = arrayListOf()
)
