/*
 * Holds the parsed content of one chat option, as Gson builds it from ChatOption.optionsValue.
 */
package app.chat

import java.io.Serializable

//对话问题之中的具体内容
data class OptionValue(
    val title: String,
    val userMsg: String,

    val img: String,

    val href: String,

    val csMsg: String,

    val salerInfoMsg: String,


) : Serializable {

    /**
     * Prints under the label OptionsValue.
     */
    override fun toString(): String {
        return "OptionsValue(title=$title, userMsg=$userMsg, img=$img, href=$href, csMsg=$csMsg, salerInfoMsg=$salerInfoMsg)"
    }
}
