/*
 * Declares what the presenter of the customer service entry screen offers its view. This covers
 * the current event and its subject, entry loading, page values such as position, skuId and
 * pageType, intent handling, dialog dismissal and sales info.
 */
package app.customerservice

import android.content.Intent
import app.chat.WeChatInfoBean
import app.qbank.dialogue.DialogueChoice
import app.mvp.MvpPresenter

interface EntryPresenter<V : EntryView> : MvpPresenter<V> {

    fun setEvent(event: DialogueChoice?)

    val currentChatId: Int

    fun loadEntry(entNumber: Int)

    val position: String

    val skuId: Int

    val pageType: Int

    val title: String?

    fun getBanner(): String?

    fun getEventSubject(): io.reactivex.subjects.PublishSubject<DialogueChoice>

    fun getRequestId(): String

    fun handleIntent(intent: Intent)

    fun dismissDialog()

    fun clearEvents()

    fun getSalesInfo(): WeChatInfoBean?
}
