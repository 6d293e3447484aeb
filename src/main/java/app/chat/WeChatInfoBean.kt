/*
 * Serializable data holder for sales contact details; every field except isDefault may be null.
 */
package app.chat

import java.io.Serializable

data class WeChatInfoBean(
        val isDefault:Int,
        val salesChat:String?,
        val salesHeadImg:String?,
        val salesName:String?,
        val salesPhone:String?,
        val salesQRCode:String?
) : Serializable
