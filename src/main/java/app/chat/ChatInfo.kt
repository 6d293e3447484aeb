package app.chat

import java.io.Serializable

data class ChatInfo<T> constructor(val type: Int, var runFirst: Boolean = true, val data: T) : Serializable {

    /**
     * The cast is unchecked, so a wrong R fails only where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <R> getDada(): R = data as R

}
