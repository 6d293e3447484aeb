/*
 * Buffers chat messages for recorded playback in a capped pool and releases them in batches to a
 * ChatViewManager for animated display. Messages come in through addMessageToPool, which also
 * passes each one to the callback's danmu player. The timer built in doFirstComming calls
 * livingChatTimerLister, which moves a slice of the pool into messageListTemp through
 * doCurrentTimeMsgsList and starts the view animation. When the view reports a seek through
 * chatPoolLister, cleanPool wipes both lists and the adapter, refills the pool and shows
 * everything at once. doFirstComming must run first: it supplies the callback and view, sets the
 * pool cap from the SDK level and creates the timer.
 */
package duia.living.sdk.record.chat.kit

import android.os.Build

import duia.living.sdk.chat.tools.ChatPoolListener
import duia.living.sdk.chat.tools.ChatViewManager
import duia.living.sdk.chat.tools.DuiaChatMessage
import duia.living.sdk.core.helper.common.LoggerHelper
import duia.living.sdk.living.chat.kit.DuiaLivingChatTimerLister
import duia.living.sdk.living.chat.kit.DuiaLivingChatTimerTask

import java.util.concurrent.CopyOnWriteArrayList

class RecordChatPoolManager {
    /**
     * 直播聊天view管理类
     */
    var viewManager: ChatViewManager? = null
    var chatHandlerMsgCallback: RecordChatHandlerMsgCallback? = null
    /**
     * Default cap, which doFirstComming replaces with 30, 20 or 12. The check in addMessageToPool
     * uses >, so the pool can hold one more message than this number.
     */
    var POOLMaxNum = 50//聊天池大小，一级数据显示
    /**
     * Messages waiting to be shown; each batch is taken from its tail, the most recently added
     * end.
     */
    var messageListPool = CopyOnWriteArrayList<DuiaChatMessage>() //消息池
    /**
     * The batch for the current tick; it is cleared at the start of every doCurrentTimeMsgsList
     * call.
     */
    var messageListTemp = CopyOnWriteArrayList<DuiaChatMessage>() //消息在一个节奏中显示的集合
    var livingchatTimer: DuiaLivingChatTimerTask? = null
    var isAlreadyDoFirstComming = false //是否已执行，保证不要多次执行
    var ifFinishFirstWarn: Boolean? = false
    private lateinit var message: DuiaChatMessage
    /**
     * 添加内容到集合
     */
    fun addMessageToPool(msg: DuiaChatMessage) {
        // With POOLMaxNum 30, the 31st message is still added, and later ones are dropped until a
        // tick drains the pool.
        if (messageListPool.size > POOLMaxNum) {
            LoggerHelper.e(
                "addMessageToPool 聊天当前一级数据池数据是" + POOLMaxNum + "，数据太大丢一下下",
                "",
                false,
                "直播聊天DuiaLivingCCKit>>行数:" + Thread.currentThread().stackTrace[2].lineNumber
            )
            return
        }
        try {
            // The danmu plays before the message is pooled; if doPlayDanmu throws, the message is
            // not added.
            chatHandlerMsgCallback?.doPlayDanmu(msg)
            messageListPool.add(msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    var livingChatTimerLister: DuiaLivingChatTimerLister = object : DuiaLivingChatTimerLister {
        override fun timerCallBack() {
            // Flag 0 picks a batch sized by how full the pool is, not the whole pool.
            doCurrentTimeMsgsList(0)
            if (messageListTemp.size > 0) {
                // chatPoolLister is passed along so the view can call back into cleanPool when the
                // user seeks.
                viewManager?.startAnim(false, messageListTemp, chatPoolLister)
            }
        }
    }
    var chatPoolLister: ChatPoolListener = object : ChatPoolListener {
        override fun cleanPool(list: MutableList<DuiaChatMessage>?) {
            this@RecordChatPoolManager.cleanPool(list!!)
        }
    }

    /**
     * 用户快拖，把一级池子的内容用二级池的时间覆盖
     */
    fun cleanPool(list_seekTemp: List<DuiaChatMessage>) {
        // 重置聊天内容
        try {
            // Empties both lists and resets the UI first, so old messages never mix with the seek
            // result.
            clearLastMsgsByLink0()
            if (list_seekTemp.isEmpty()) {
                // An empty seek list also clears the adapter data and resets the UI a second time.
                clearLastMsgs()
                return
            }
            // 重置聊天内容
            viewManager?.rv_chat_content?.stop()
            viewManager?.mAdapter?.clearAdapterData(viewManager?.rv_chat_content)
            // 重置聊天内容
            // 添加聊天内容
            for (message in list_seekTemp) {
                // Each message goes through the cap, so only the first POOLMaxNum + 1 entries of a
                // long seek list are kept, and each kept one is played as danmu.
                addMessageToPool(message)
            }
            // Flag -1 moves the whole refilled pool into messageListTemp and leaves the pool
            // empty.
            doCurrentTimeMsgsList(-1)
            // 添加聊天内容
//              移动到用户拖着的缓冲区的 第一条内容的时间
            if (messageListTemp.size > 0) {
                LoggerHelper.e(
                    "doCurrentTimeMsgsList:messageListTemp.size" + messageListTemp.size + "滑动刷新个数:" + messageListTemp.size,
                    "",
                    false,
                    "直播聊天DuiaLivingCCKit>>行数:" + Thread.currentThread().stackTrace[2].lineNumber
                )
                viewManager?.startAnimBySeekNoty(messageListTemp)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clearLastMsgs() {
        messageListPool.clear()
        messageListTemp.clear()
        viewManager?.mAdapter?.clearAdapterData(viewManager?.rv_chat_content)
        chatHandlerMsgCallback?.resetuiBySeek()
    }

    /**
     * Unlike clearLastMsgs, this only notifies the adapter and does not clear its data.
     */
    fun clearLastMsgsByLink0() {
        try {
            messageListPool.clear()
            messageListTemp.clear()
            viewManager?.mAdapter?.notifyDataSetChanged()
            chatHandlerMsgCallback?.resetuiBySeek()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 生成直播聊天定时器
     */
    fun creatTimerTask() {
        // The task is built once, and later calls keep the existing timer.
        if (livingchatTimer == null) {
            livingchatTimer = DuiaLivingChatTimerTask(livingChatTimerLister)
        }
    }

    fun destroy() {
        try {
            livingchatTimer?.cancel()
            viewManager?.stop()
            // Also clears the adapter data and resets the UI through the callback.
            clearLastMsgs()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Batch size depends on pool size: 51 or more gives the newest 30, 15 to 50 gives the newest
     * 14, and 14 or fewer gives all. For example, a pool of 40 moves items 26 to 39 into
     * messageListTemp and keeps 26. removeAll removes by equality, so an earlier message equal to
     * one in the slice is removed too.
     */
    fun doCurrentTimeMsgsList(flag: Int) {
        messageListTemp.clear()

        if (flag == -1) {
            // 用户拖动，把所有的消息传进去，恢复时间轮询
            messageListTemp.addAll(messageListPool.subList(0, messageListPool.size))
            messageListPool.removeAll(messageListPool.subList(0, messageListPool.size))
            return
        }
        if (messageListPool.size >= 100) {//超过100个弹幕  玩命把一下子涌入的弹幕消化完
            messageListTemp.addAll(
                messageListPool.subList(
                    messageListPool.size - 30,
                    messageListPool.size
                )
            )
            messageListPool.removeAll(
                messageListPool.subList(
                    messageListPool.size - 30,
                    messageListPool.size
                )
            )
        } else if (messageListPool.size > 50 && messageListPool.size <= 100) {
            messageListTemp.addAll(
                messageListPool.subList(
                    messageListPool.size - 30,
                    messageListPool.size
                )
            )
            messageListPool.removeAll(
                messageListPool.subList(
                    messageListPool.size - 30,
                    messageListPool.size
                )
            )
        } else if ((messageListPool.size > 30 && messageListPool.size <= 50) || (messageListPool.size > 14 && messageListPool.size <= 30)) {
            messageListTemp.addAll(
                messageListPool.subList(
                    messageListPool.size - 14,
                    messageListPool.size
                )
            )
            messageListPool.removeAll(
                messageListPool.subList(
                    messageListPool.size - 14,
                    messageListPool.size
                )
            )
        } else if (messageListPool.size > 14) {
            return
        } else {
            messageListTemp.addAll(messageListPool.subList(0, messageListPool.size))
            messageListPool.removeAll(messageListPool.subList(0, messageListPool.size))
        }
    }

    /**
     * 第一次初始化，开启预警，开启轮询
     */
    fun doFirstComming(
        chatHandlerMsgCallback: RecordChatHandlerMsgCallback,
        viewManager: ChatViewManager
    ) {
        // The guard is never reset in this class, so later calls with another callback or view do
        // nothing.
        if(isAlreadyDoFirstComming){//already do
            return
        }
        isAlreadyDoFirstComming=true
        this.chatHandlerMsgCallback = chatHandlerMsgCallback
        when {
            // API 24 and 25 get a cap of 20, and API 23 and below get 12.
            Build.VERSION.SDK_INT >= 26 -> {
                POOLMaxNum = 30
            }
            Build.VERSION.SDK_INT > 23 && Build.VERSION.SDK_INT < 26 -> {
                POOLMaxNum = 20
            }
            Build.VERSION.SDK_INT <= 23 -> {
                POOLMaxNum = 12
            }
        }
        this.viewManager = viewManager
        ifFinishFirstWarn = true
        creatTimerTask()
    }

    /**
     * 状态为 -1 时清空消息池
     */
    fun setRecordState(state: Int) {
        // Only the two lists are cleared; the adapter and UI are left as they are.
        if (state == -1) {
            try {
                messageListPool.clear()
                messageListTemp.clear()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
