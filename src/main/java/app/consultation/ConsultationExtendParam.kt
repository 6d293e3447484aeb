/*
 * Serializable payload of consultation details that the tracker sends as a nested extendParam
 * object.
 */
package app.consultation

import java.io.Serializable

data class ConsultationExtendParam(
    val cType: Int = 0,
    /**
     * 聊天室id
     */
    val chatId: String = "",
    /**
     * 选项ID，多个以逗号分隔
     */
    val optionIds: String = ""
) : Serializable
