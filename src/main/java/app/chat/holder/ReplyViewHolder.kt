package app.chat.holder

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatInfo
import app.chat.ChatOption
import app.chat.Dialogue
import app.chat.PersonConfig
import app.qbank.dialogue.DialogueChoice
import com.example.duia_customerService.R
import org.greenrobot.eventbus.EventBus
import io.reactivex.functions.Consumer
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class ReplyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val rootLayout = itemView.findViewById<ConstraintLayout>(R.id.root)

    var optionList: MutableList<ChatOption>? = mutableListOf()
        private set

    var info: PersonConfig? = null
        private set

    /**
     * The holder's state is refreshed on every bind. The listener is set only on the first bind
     * of a ChatInfo; runFirst is cleared afterwards.
     */
    fun bind(chatInfo: ChatInfo<Any>) {
        info = chatInfo.data as PersonConfig
        // optionList is rebuilt with the synthetic option built from the PersonConfig.
        optionList = mutableListOf(ChatOption(0, 0, info!!.showType, 1, info!!.optionsValue, null))
        if (chatInfo.runFirst) {
            RxView.clicks(rootLayout).throttleFirst(2100, TimeUnit.MILLISECONDS)
                    .subscribe(object : Consumer<Any> {
                        override fun accept(t: Any) {
                            // The posted Dialogue reads info at tap time, so it reflects the
                            // latest bind. The choice id is -1.
                            EventBus.getDefault().post(DialogueChoice(Dialogue(0, 2, info!!.showType, null, info!!.replyMsgs, optionList), null, -1))
                        }
                    })
            chatInfo.runFirst = false
        }
    }
}
