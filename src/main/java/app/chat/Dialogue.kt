/*
 * Serializable dialogue node in which replyMsgs, options and the untyped wheelNum may all be null.
 */
package app.chat

import java.io.Serializable

data class Dialogue(
        val id: Int,
        val diaType: Int,
        val showType: Int,
        val wheelNum: Any?,
        val replyMsgs: List<ReplyMessage>?,
        val options: List<ChatOption>?
) : Serializable
