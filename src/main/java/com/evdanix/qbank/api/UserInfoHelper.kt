package com.evdanix.qbank.api

import android.util.Log
import session.UserSession

object UserInfoHelper {
    val userName: String get() = UserSession.getUserName() ?: ""
    val userId: Long get() = UserSession.getUserId()
    val userNick: String get() = UserSession.getNickName() ?: ""
    /**
     * Logs both flags together with the caller's line number, but only the SKU result is returned.
     */
    val isVip: Boolean get() {
        val thread = Thread.currentThread()
        // Index 2 of the stack trace is taken as the caller of this getter.
        val line = thread.stackTrace[2].lineNumber
        val isVip = UserSession.isVip()
        val isSkuVip = UserSession.isSkuVip(QbankConfig.userId)
        Log.e("UserInfo", "(getUserVip:$line) UserIsVip=$isVip  isSkuVip${isSkuVip}")
        return UserSession.isSkuVip(QbankConfig.userId)
    }
}
