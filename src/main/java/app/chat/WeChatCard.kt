/*
 * Holds the three string fields of a small card, kept Serializable.
 */
package app.chat

import java.io.Serializable

//小卡片实现
data class WeChatCard(
    val teacherCsMsg: String,
    val path: String,
    val originalId: String,
) : Serializable {

    /**
     * Prints under the label WeChatCardBean.
     */
    override fun toString(): String {
        return "WeChatCardBean(teacherCsMsg=$teacherCsMsg, path=$path, originalId=$originalId)"
    }
}
