/*
 * Holds one purchase record, pairing a buyer's username and buy time with the bought commodity's
 * id, type, title and picture URL.
 */
package com.android.duia.flash.model

data class CommodityBuyRecordBean(var username: String,
                                  var buyTime: Long,
                                  var picUrl: String,
                                  var comId: Long,
                                  var type: String,
                                  var commodityTitle: String)
