/*
 * Maps a ReplyMessage to its replyMsg text and emits it after 1100 milliseconds, the same pause
 * DelayedStringMapper uses.
 */
package app.customerservice

import app.chat.ReplyMessage
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

object ReplyDelayMapper : Function<ReplyMessage, Observable<String>> {
    override fun apply(replayMsg: ReplyMessage): Observable<String> =
        Observable.just(replayMsg).map { it.replyMsg }.delay(1100L, TimeUnit.MILLISECONDS)
}
