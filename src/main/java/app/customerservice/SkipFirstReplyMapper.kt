package app.customerservice

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * The list must hold at least one element, or subList throws.
 */
class SkipFirstReplyMapper(private val list: List<String>) : Function<String, Observable<String>> {
    // emits every reply after the first one
    override fun apply(it: String): Observable<String> = Observable.fromIterable(list.subList(1, list.size))
}
