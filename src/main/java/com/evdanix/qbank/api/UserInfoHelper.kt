/*
 * Reads the signed-in user's id, names, avatar and VIP status from UserSession on each access,
 * replacing null strings with empty ones. The @JvmName functions give Java callers names that
 * don't clash with the property getters.
 */
package com.evdanix.qbank.api

import android.util.Log
import session.UserSession

object UserInfoHelper {
    @JvmField val instance: UserInfoHelper = this
    @JvmName("userIdValue") fun getUserId(): Long = userId
    @JvmName("userNameValue") fun getUserName(): String = userName
    @JvmName("userNickValue") fun getUserNick(): String = userNick
    @JvmName("isVipValue") fun isVip(): Boolean = isVip
    fun getAvatar(): String = UserSession.getAvatar() ?: ""
    val userName: String get() = UserSession.getUserName() ?: ""
    val userId: Long get() = UserSession.getUserId()
    val userNick: String get() = UserSession.getNickName() ?: ""
    /**
     * Returns only the VIP status for the current skuId. The general VIP flag and a line number
     * from the stack trace are only logged.
     */
    val isVip: Boolean get() {
        val thread = Thread.currentThread()
        val line = thread.stackTrace[2].lineNumber
        val isVip = UserSession.isVip()
        val isSkuVip = UserSession.isSkuVip(QbankConfig.skuId)
        Log.e("UserInfo", "(getUserVip:$line) UserIsVip=$isVip  isSkuVip${isSkuVip}")
        return UserSession.isSkuVip(QbankConfig.skuId)
    }
}
