/*
 * Shows a two-button chat row built from a PersonConfig and turns each button press into a
 * DialogueChoice posted on the default EventBus. bind stores the config in the chat field and
 * refreshes the first button's label on every call, but wires the throttled click streams only on
 * the first call. The click handlers read chat when they fire, so after a rebind they act on the
 * newest config.
 */
package app.chat.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatInfo
import app.chat.ChatOption
import app.chat.Dialogue
import app.chat.PersonConfig
import app.chat.ReplyMessage
import app.qbank.dialogue.DialogueChoice
import com.example.duia_customerService.R
import org.greenrobot.eventbus.EventBus
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import com.jakewharton.rxbinding2.view.RxView

class ChatButtonHolder: RecyclerView.ViewHolder {

    private val tv1: TextView
    private val tv2: TextView
    private var chat:PersonConfig?= null
    private var clicksBound = false

    constructor(view: View):super(view){
        tv1 = view.findViewById(R.id.tv1)
        tv2 = view.findViewById(R.id.tv2)
    }


    /**
     * 每次绑定时设置按钮文字，首次绑定时设置点击事件，点击限流 2100 毫秒
     */
    fun bind(chatInfo: ChatInfo<Any>){
        // Click listeners are attached only once per holder; clicksBound is set at the end, so
        // rebinding does not stack subscriptions.
        chat = chatInfo.data as PersonConfig?
        tv1.text = chat?.buttonSideMsg?: "请联系我"
        // Marks the item as no longer first-run on every bind, whether or not the clicks get wired
        // in this call.
        chatInfo.runFirst = false
        if (!clicksBound) {
            RxView.clicks(tv1).throttleFirst(2100, TimeUnit.MILLISECONDS)
                .subscribe(object :Consumer<Any?>{
                    override fun accept(t: Any?) {
                        chat?.let {
                            // 只保留最后一条回复
                            var replyMessages: List<ReplyMessage> = ArrayList()
                            // Example: messages ["a", "b"] leave one ReplyMessage for "b". An
                            // empty list leaves replyMessages empty, and the dialogue is still
                            // posted.
                            for (msg in it.buttonSideReplyMsgs) {
                                replyMessages = listOf(ReplyMessage(0,msg,0,1))
                            }
                            val dialogue = Dialogue(0,2, 111,null, replyMessages,null)
                            val choice = DialogueChoice(dialogue,null,-2)
                            EventBus.getDefault().post(choice)
                        }
                    }
                })

            RxView.clicks(tv2).throttleFirst(2100, TimeUnit.MILLISECONDS)
                .subscribe(object :Consumer<Any?>{
                    override fun accept(t: Any?) {
                        chat?.apply {
                            // The second button wraps the config's own showType and optionsValue
                            // in a single option and posts with -1, while the first button uses a
                            // fixed 111 and posts with -2.
                            val chatOptions = arrayListOf(ChatOption(0,0, showType,0, optionsValue,null))
                            val dialogue = Dialogue(0,2, showType, null,replyMsgs,chatOptions)
                            val choice = DialogueChoice(dialogue,null,-1)
                            EventBus.getDefault().post(choice)
                        }
                    }
                })

            // Set only after both subscriptions exist, which keeps the setup to a single run.
            clicksBound = true

        }
    }


    /**
     * Returns the config from the latest bind, or null before any bind or when the item data was
     * null.
     */
    fun getCurrentItem(): PersonConfig? {
        return chat
    }
}
