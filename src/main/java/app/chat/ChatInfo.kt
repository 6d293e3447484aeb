package app.chat

import java.io.Serializable

data class ChatInfo<T> constructor(val type: Int, var runFirst: Boolean = true, val data: T) : Serializable {

    /**
     * The payload; holders cast it to the type their message type carries.
     */
    val dada: T get() = data

}
