/*
 * Re-emits each string on its own after 1100 milliseconds, on RxJava's computation scheduler.
 */
package app.customerservice

import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

object DelayedStringMapper : Function<String, Observable<String>> {
    override fun apply(it: String): Observable<String> = Observable.just(it).delay(1100L, TimeUnit.MILLISECONDS)
}
