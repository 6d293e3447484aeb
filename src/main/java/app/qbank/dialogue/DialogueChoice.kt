/*
 * Holds one chosen dialogue option with optional user info; type defaults to 2.
 */
package app.qbank.dialogue

import app.chat.Dialogue

class DialogueChoice(
        val dialogue: Dialogue,
        val userInfo: String?,
        val optionId: Int,
        val type: Int = 2
)
