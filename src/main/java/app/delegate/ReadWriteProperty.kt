package app.delegate

import cs.j_2

/**
 * Contract for property delegates: T is the owning object's type, V the property value type.
 */
interface ReadWriteProperty<T, V> {
    fun getValue(thisRef: T, property: j_2<*>): V
    fun setValue(thisRef: T, property: j_2<*>, value: V)
}
