/*
 * Names the broadcast actions and the extra keys used by the flash-sale screens; each constant's
 * value is the same text as its own name, so senders and receivers must use these to match.
 */
package com.android.duia.flash.model

object BroadCastEvent {

    const val FLASH_HOME_ACTION = "FLASH_HOME_ACTION" //刷新速抢

    const val FLASH_PAID_USER_JUMP_ACTION = "FLASH_PAID_USER_JUMP_ACTION"//付费订单跳转详情页广播

    const val FLASH_COUNT_DOWN_FINISH_ACTION = "FLASH_COUNT_DOWN_FINISH_ACTION"

    const val FLASH_BUNDLE_NAME = "FLASH_BUNDLE_NAME"

    const val PAID_COMMODITY_ID = "PAID_COMMODITY_ID" //商品ID对应请求参数

    const val PAID_COMMODITY_TYPE = "PAID_COMMODITY_TYPE" //商品类型对应请求参数

    const val FLASH_GOODS_DETAIL_ACTION = "FLASH_GOODS_DETAIL_ACTION" //详情页

    const val FLASH_ID = "FLASH_ID"

    const val FLASH_JUMP_DETAIL_ID = "FLASH_JUMP_DETAIL_ID" // 速抢跳转id
}
