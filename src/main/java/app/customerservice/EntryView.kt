package app.customerservice

import android.content.Context
import app.chat.ChatInfo
import app.qbank.dialogue.DialogueChoice
import mvp.BaseView

/**
 * The view that shows dialogue events and sales contact info.
 */
interface EntryView : BaseView {

    fun getContent(): Context

    fun showEvent(event: DialogueChoice)

    fun showSalesInfo(info: ChatInfo<Any>)
}
