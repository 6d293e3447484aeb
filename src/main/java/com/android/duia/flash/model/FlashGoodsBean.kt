/*
 * Describes one flash-sale item with its prices, sale progress, purchase limit, stock and sell-out
 * status; it is Serializable so it can be put into an Intent or Bundle.
 */
package com.android.duia.flash.model

import java.io.Serializable

data class FlashGoodsBean(
    var commodityId: Int = 0,
    var coverUrl: String? = null,
    var costPrice: Double = 0.0,
    var originalPrice: Double = 0.0,
    var name: String? = null,
    var panicType: Int = 0,
    var saleProgress: String? = null,
    var panicLimitNumbers: Int = 0,
    var commodityNum: Int = 0,
    var sellOutStatus: Int = 0
) : Serializable
