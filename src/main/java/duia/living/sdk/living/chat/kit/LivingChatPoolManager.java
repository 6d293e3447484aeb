package duia.living.sdk.living.chat.kit;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import duia.living.sdk.chat.tools.ChatPoolListener;
import duia.living.sdk.chat.tools.ChatUtils;
import duia.living.sdk.chat.tools.ChatViewManager;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.core.helper.common.LoggerHelper;

/**
 * The live room's message pool (the live side of {@code RecordChatPoolManager}): messages that
 * arrive while the chat panel shows (or in landscape) go into a pool, and a 2-second timer hands a
 * batch of the newest ones to the room's chat list and to the screen
 * ({@link LivingChatHandlerMsgCallback#startNoty}, gifts and danmaku), so that a burst of messages does not flood the screen. A full pool drops messages.
 */
public class LivingChatPoolManager {

    private LivingChatHandlerMsgCallback chatHandlerMsgCallback;
    /** Pool size; set by API level on the first start. */
    private int POOLMaxNum = 50;
    private final CopyOnWriteArrayList<DuiaChatMessage> messageListPool = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<DuiaChatMessage> messageListTemp = new CopyOnWriteArrayList<>();
    private DuiaLivingChatTimerTask livingchatTimer;
    private boolean isAlreadyDoFirstComming;
    /** The room's chat list, which each batch is appended to. */
    private ChatViewManager viewManager;

    public void addMessageToPool(DuiaChatMessage msg) {
        if (msg == null) {
            return;
        }
        if (messageListPool.size() > POOLMaxNum) {
            LoggerHelper.e("addMessageToPool 聊天当前一级数据池数据是" + POOLMaxNum + "，数据太大丢一下下", "", false,
                    "直播聊天LivingChatPoolManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }
        // The room's kits hand over raw messages: type, text spans and danmaku content are made here.
        messageListPool.add(ChatUtils.chatTransform(msg));
    }

    private final DuiaLivingChatTimerLister livingChatTimerLister = new DuiaLivingChatTimerLister() {
        @Override
        public void timerCallBack() {
            doCurrentTimeMsgsList();
            if (chatHandlerMsgCallback == null || messageListTemp.isEmpty()) {
                return;
            }
            List<DuiaChatMessage> batch = new ArrayList<>(messageListTemp);
            messageListTemp.clear();
            if (viewManager != null) {
                viewManager.startAnim(false, batch, chatPoolListener);
            }
            for (DuiaChatMessage message : batch) {
                chatHandlerMsgCallback.startNoty(message);
            }
        }
    };

    /** The list is full: it starts again from the newest messages it handed back. */
    private final ChatPoolListener chatPoolListener = new ChatPoolListener() {
        @Override
        public void cleanPool(List<DuiaChatMessage> ls) {
            if (viewManager != null && ls != null) {
                viewManager.clearAdapterDatas();
                viewManager.startAnimBySeekNoty(ls);
            }
        }
    };

    /** Takes the batch of this tick: the newest 30 of a big pool, the newest 14 of a middle one, all of a small one. */
    private void doCurrentTimeMsgsList() {
        messageListTemp.clear();
        int size = messageListPool.size();
        int take = size > 50 ? 30 : size > 14 ? 14 : size;
        if (take == 0) {
            return;
        }
        List<DuiaChatMessage> tail = new ArrayList<>(messageListPool.subList(size - take, size));
        messageListTemp.addAll(tail);
        messageListPool.removeAll(tail);
    }

    /** First start of the room: keeps the callback, sets the pool size and starts the timer (once). */
    public void doFirstComming(LivingChatHandlerMsgCallback callback, ChatViewManager viewManager) {
        if (isAlreadyDoFirstComming) {
            return;
        }
        isAlreadyDoFirstComming = true;
        this.chatHandlerMsgCallback = callback;
        this.viewManager = viewManager;
        if (Build.VERSION.SDK_INT >= 26) {
            POOLMaxNum = 30;
        } else if (Build.VERSION.SDK_INT > 23) {
            POOLMaxNum = 20;
        } else {
            POOLMaxNum = 12;
        }
        if (livingchatTimer == null) {
            livingchatTimer = new DuiaLivingChatTimerTask(livingChatTimerLister);
        }
    }

    public void destroy() {
        try {
            if (livingchatTimer != null) {
                livingchatTimer.cancel();
                livingchatTimer.timer.cancel();
                livingchatTimer = null;
            }
            messageListPool.clear();
            messageListTemp.clear();
            if (chatHandlerMsgCallback != null) {
                chatHandlerMsgCallback.resetuiCleanData();
            }
            chatHandlerMsgCallback = null;
            viewManager = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
