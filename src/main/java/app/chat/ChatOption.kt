/*
 * Holds one chat option whose content arrives as a JSON string, optionsValue, and is parsed into
 * an OptionValue only when option is read; isClicked is the only mutable field.
 */
package app.chat

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.io.Serializable

//对话问题
data class ChatOption(

    val id: Int,
    val fatherOptionsId: Int,
    val optionsType: Int,
    val sortNum: Int,
    val optionsValue: String,

    val dialogue: Dialogue?,

    //该问题是否已被点击过
    var isClicked: Boolean = false

) : Serializable {

    /**
     * Each read builds a new Gson and parses the string again, so nothing is cached.
     */
    val option: OptionValue get() {
        return GsonBuilder().create().fromJson(optionsValue, OptionTypeToken().type)
    }

    override fun toString(): String {
        return "Options(id=$id, fatherOptionsId=$fatherOptionsId, optionsType=$optionsType, sortNum=$sortNum, optionsValue=$optionsValue, dialogue=$dialogue, isClicked=$isClicked)"
    }

    //数据model中的optionsValue字段是String，这里转化为OptionValue
    class OptionTypeToken : TypeToken<OptionValue>()
}
