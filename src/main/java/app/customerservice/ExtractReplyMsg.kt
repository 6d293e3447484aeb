/*
 * Maps a ReplyMessage to its replyMsg text for use in Rx chains.
 */
package app.customerservice

import app.chat.ReplyMessage
import io.reactivex.functions.Function

object ExtractReplyMsg : Function<ReplyMessage, String> {
    override fun apply(it: ReplyMessage): String = it.replyMsg
}
