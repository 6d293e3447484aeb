/*
 * Serializable data class that pairs a chat's name, image and state flags with its Dialogue.
 */
package app.chat

import java.io.Serializable

data class Chat(
        val id: Int,
        val chatName: String,
        val teacherImg: String,
        val manualswitch: Int? = null,
        val upState: Int,
        val dialogue: Dialogue
) : Serializable
