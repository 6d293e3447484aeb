/*
 * Logs a Throwable's message at debug level under the aaa tag.
 */
package app.customerservice

import android.util.Log
import io.reactivex.functions.Consumer

object LogErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Log.d("aaa", "error:" + throwable.message)
    }
}
