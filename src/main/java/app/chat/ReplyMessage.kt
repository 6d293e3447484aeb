/*
 * Holds one fixed reply as a Serializable record; isCsMsg is stored as an Int, not a Boolean.
 */
package app.chat

import java.io.Serializable

//固话回复
data class ReplyMessage(
    val id: Int,
    val replyMsg: String,
    val sortNum: Int,
    val isCsMsg: Int
) : Serializable {

    override fun toString(): String {
        return "ReplyMsgs(id=$id, replyMsg=$replyMsg, sortNum=$sortNum, isCsMsg=$isCsMsg)"
    }
}
