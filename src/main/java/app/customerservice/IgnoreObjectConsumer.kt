/*
 * Consumer that accepts any item and does nothing with it.
 */
package app.customerservice

import io.reactivex.functions.Consumer

object IgnoreObjectConsumer : Consumer<Any> {
    override fun accept(t: Any) {}
}
