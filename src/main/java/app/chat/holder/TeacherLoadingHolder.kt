/*
 * Shows a teacher message bubble that, on an item's first display, plays a short typing animation
 * before it reveals the text. A background Timer drives the steps and posts Messages to a Handler
 * that changes the views. bind cancels the old timer and clears queued messages first, so a
 * recycled holder does not show a stale animation. After the first run, the item's runFirst is
 * cleared and later binds show the text at once.
 */
package app.chat.holder

import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatInfo
import com.example.duia_customerService.R
import java.util.Timer
import java.util.TimerTask

class TeacherLoadingHolder: RecyclerView.ViewHolder {

    private val textView: TextView
    private val loadingView: TextView
    private var number=0
    private var list = listOf("正在输入...","正在输入","正在输入.","正在输入..")
    private var text=""
    private var runningTimer: Timer? = null
    constructor(view: View):super(view){
        textView = view.findViewById(R.id.teacher_text)
        loadingView = view.findViewById(R.id.teacher_loading)
    }



    fun bind(chatInfo : ChatInfo<Any>){
        loadingView.visibility = View.GONE
        textView.visibility = View.GONE
        runningTimer?.cancel()
        runningTimer = null
        // Drops what=0 or what=1 messages already queued by a cancelled timer, which could
        // otherwise overwrite the new content.
        handler.removeCallbacksAndMessages(null)
        if (chatInfo.runFirst) {
            text = chatInfo.data as String;
            //开启一个定时器去实现效果
            val timer = Timer()
            runningTimer = timer
            //本次定时器已执行的次数
            var ticks = 0
            loadingView.visibility = View.VISIBLE
            // Starts at once and ticks every 250 ms. Ticks 1 to 4 advance the dots, and the fifth,
            // about 1000 ms in, reveals the text and stops the timer.
            timer.schedule(object : TimerTask() {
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
                        timer.cancel()
                    }
                }

            }, 0, 250)
            chatInfo.runFirst = false
        } else {
            loadingView.visibility = View.GONE
            textView.visibility = View.VISIBLE
            textView.text = chatInfo.data as CharSequence
        }
    }


    private val handler: Handler = object : Handler(){ override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what != 0) {
                loadingView.visibility = View.GONE
                textView.visibility = View.VISIBLE
                textView.text = text
            } else {
                // number is never reset, so the first frame depends on earlier binds. Starting
                // from 0, the frames show indices 1, 2, 3, 0.
                loadingView.text = list[number % list.size]
            }
        }
    }

}
