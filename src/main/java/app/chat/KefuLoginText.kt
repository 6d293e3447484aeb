/*
 * Serializable holder of the beforeLogIn and afterLogIn string lists for one chatId.
 */
package app.chat

import java.io.Serializable

data class KefuLoginText(
        val chatId: Int,
        val beforeLogIn: List<String>,
        val afterLogIn: List<String>
) : Serializable
