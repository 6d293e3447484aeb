/*
 * Shows a teacher message with an avatar and, on the item's first display, a four-step typing
 * animation before the text appears. A Timer thread posts Messages every 250 ms to a Handler that
 * updates the views on the thread that created the holder. bind first cancels any running timer
 * and removes queued messages, so a recycled holder does not animate stale content. After the
 * first run, the item's runFirst is cleared and rebinds show the text directly.
 */
package app.chat.holder

import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatInfo
import com.bumptech.glide.Glide
import com.example.duia_customerService.R
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Timer
import java.util.TimerTask
import media.MediaConfig

class TeacherTypingHolder: RecyclerView.ViewHolder {

    private val avatar: CircleImageView
    private val textView: TextView
    private val loadingView: TextView
    private var number=0
    private var list = listOf("正在输入...","正在输入","正在输入.","正在输入..")
    private var text=""
    private var timer: Timer? = null
    constructor(view: View):super(view){
        avatar = view.findViewById(R.id.teacher_icon)
        textView = view.findViewById(R.id.teacher_text)
        loadingView = view.findViewById(R.id.teacher_loading)
    }



    fun bind(chatInfo : ChatInfo<Any>, icon:String?){
        // The avatar URL is MediaConfig.init() followed by icon, and the placeholder shows until
        // the image loads.
        Glide.with(itemView.context).load(MediaConfig.init()+icon).centerCrop().placeholder(R.drawable.customerservice_teacher_def).into(avatar)
        this.timer?.cancel()
        this.timer = null
        // Removes messages that a previous timer already posted, so its reveal step cannot put the
        // old text into this bind's views.
        handler.removeCallbacksAndMessages(null)
        loadingView.visibility = View.GONE
        textView.visibility = View.GONE
        if (chatInfo.runFirst) {
            // Kept in the text field because the reveal message reads it later on the handler's
            // thread.
            text = chatInfo.data as String;
            //开启一个定时器去实现效果
            val timer = Timer()
            this.timer = timer
            //本次定时器已执行的次数
            var ticks = 0
            loadingView.visibility = View.VISIBLE
            timer.schedule(object :TimerTask(){
                override fun run() {
                    if (ticks < 4) {
                        val message = Message()
                        message.what = 0
                        number++
                        ticks++
                        handler.sendMessage(message)
                    } else {
                        //这个是正在输入框消失，文字显示出来
                        val message = Message()
                        message.what = 1
                        handler.sendMessage(message)
                        // Cancels from inside its own task, so no further ticks run after the
                        // reveal.
                        timer.cancel()
                    }
                }

            },0,250)
            chatInfo.runFirst = false
        } else {
            loadingView.visibility = View.GONE
            textView.visibility = View.VISIBLE
            textView.text = chatInfo.data as CharSequence
        }
    }


    private val handler:Handler = object : Handler(){ override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what != 0) {
                loadingView.visibility = View.GONE
                textView.visibility = View.VISIBLE
                textView.text = text
            } else {
                // Cycles through the four labels by number mod 4. For example, number 5 shows
                // index 1.
                loadingView.text=list[number % list.size]
            }
        }
    }

}
