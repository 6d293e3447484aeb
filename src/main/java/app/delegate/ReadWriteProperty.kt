/*
 * Contract for read/write property delegates, typed by owner and value.
 */
package app.delegate

import kotlin.reflect.KProperty

interface ReadWriteProperty<T, V> {
    fun getValue(thisRef: T, property: KProperty<*>): V
    fun setValue(thisRef: T, property: KProperty<*>, value: V)
}
