/*
 * An RxJava consumer that ignores its event. When no user is logged in, it sends a login request
 * with the same fixed scene pair and stops; otherwise it calls sendAction14.
 */
package com.evdanix.qbank.ui.home

import app.player2.QbankActionSender
import session.UserSession
import io.reactivex.functions.Consumer

internal object ModelRegisterRefreshConsumer : Consumer<Any> {
    override fun accept(event: Any?) {
        if (!UserSession.isLogin()) {
            QbankActionSender.sendLoginWithScene("modeltcont_index", "r_wrmkzc_modelregister")
            return
        }
        QbankActionSender.sendAction14()
    }
}
