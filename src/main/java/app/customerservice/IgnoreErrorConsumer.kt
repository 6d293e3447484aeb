/*
 * Error consumer that drops the Throwable without logging or rethrowing it.
 */
package app.customerservice

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {}
}
