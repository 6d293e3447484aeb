/*
 * Serializable generic wrapper that tags a payload with an integer type and a mutable runFirst
 * flag.
 */
package app.chat

import java.io.Serializable

data class ChatInfo<T> constructor(val type: Int, var runFirst: Boolean = true, val data: T) : Serializable {

}
