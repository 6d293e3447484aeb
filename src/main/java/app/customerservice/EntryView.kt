/*
 * View contract for the entry screen: it supplies a Context and shows dialogue events and sales
 * info.
 */
package app.customerservice

import android.content.Context
import app.chat.ChatInfo
import app.qbank.dialogue.DialogueChoice
import app.mvp.MvpView

interface EntryView : MvpView {

    fun getContent(): Context

    fun showEvent(event: DialogueChoice)

    fun showSalesInfo(info: ChatInfo<Any>)
}
