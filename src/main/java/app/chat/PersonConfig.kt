/*
 * Describes a chat partner's setup; replyMsgs may be null, unlike buttonSideReplyMsgs, and
 * optionsValue is kept as a raw string.
 */
package app.chat

import java.io.Serializable

//聊天对象信息
data class PersonConfig(
    val buttonSideMsg: String,
    val buttonSideReplyMsgs: List<String>,
    val chatId: Int,
    val showType: Int,
    val type: Int,
    val optionsValue: String,
    val replyMsgs: List<ReplyMessage>?
) : Serializable {

    /**
     * Prints under the label PersonConfigs.
     */
    override fun toString(): String {
        return "PersonConfigs(buttonSideMsg=$buttonSideMsg, buttonSideReplyMsgs=$buttonSideReplyMsgs, chatId=$chatId, showType=$showType, type=$type, optionsValue=$optionsValue, replyMsgs=$replyMsgs)"
    }
}
