/*
 * Delegate that holds a value which must be set before it is read; reading it while unset throws
 * IllegalStateException naming the property.
 */
package app.delegate

import kotlin.reflect.KProperty

internal class NotNullProperty<T : Any> : ReadWriteProperty<Any?, T> {
    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        value ?: throw IllegalStateException("Property ${property.name} should be initialized before get.")

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}
