/*
 * Logs a Throwable's message at debug level under the CustomerService tag.
 */
package app.customerservice

import android.util.Log
import io.reactivex.functions.Consumer

object LogCustomerServiceError : Consumer<Throwable> {
    override fun accept(th: Throwable) {
        Log.d("CustomerService", "error:" + th.message)
    }
}
