package com.evdanix.qbankapp.appqbank.utils;

import android.content.Context;

import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.meiqia.core.MQManager;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnGetMessageListCallback;

import java.util.List;

/**
 * The consult channels' notifications: which channel the learning consultant uses (online setting
 * {@code learning_consultant}: "1" the Xiaoneng chat, "2" the Meiqia chat, "6" the customer-service
 * screen; "1" when unset, as {@code QbankAppInitializer.initOnlineConfig} reads it), the unread
 * message counts of the two chats and the local-broadcast actions of their tips.
 */
public class ChatNotificationHelper {

    private static ChatNotificationHelper instance;

    private static int xiaonengUnread;
    private static int meiqiaUnread;
    private boolean xiaonengStarted;

    private ChatNotificationHelper() {
    }

    public static synchronized ChatNotificationHelper getInstance() {
        if (instance == null) {
            instance = new ChatNotificationHelper();
        }
        return instance;
    }

    /**
     * Starts counting the chat's unread messages once; on the first start of the app (firstgo) the
     * counts begin at 0.
     */
    public void initXiaonengChat(Context context, boolean firstgo) {
        if (firstgo) {
            xiaonengUnread = 0;
            meiqiaUnread = 0;
        }
        if (xiaonengStarted) {
            return;
        }
        xiaonengStarted = true;
        refreshMeiqiaUnread(context);
    }

    /** Asks the Meiqia chat for its unread messages; the count is kept for {@link #getMeiqiaUnreadCount}. */
    private static void refreshMeiqiaUnread(Context context) {
        MQManager.getInstance(context).getUnreadMessages(new OnGetMessageListCallback() {
            @Override
            public void onSuccess(List<MQMessage> messages) {
                meiqiaUnread = messages == null ? 0 : messages.size();
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    /** Unread messages of the Xiaoneng chat, counted from its tips since the app started. */
    public static int getXiaonengUnreadCount() {
        return xiaonengUnread;
    }

    /** One more message tip of the Xiaoneng chat. */
    public static void addXiaonengUnread() {
        xiaonengUnread++;
    }

    public static int getMeiqiaUnreadCount() {
        return meiqiaUnread;
    }

    public static void setMeiqiaUnreadCount(int count) {
        meiqiaUnread = Math.max(0, count);
    }

    public static String getLearningConsultant() {
        Context context = ApplicationHolder.getApplication();
        String value = OnlineConfigManager.getInstance().getConfigValue(context, "learning_consultant");
        return value == null || value.isEmpty() ? "1" : value;
    }

    /** The app's own action for a suffix such as ".livingsdk.action.xntips". */
    public static String buildActionName(String suffix) {
        return ApplicationHolder.getApplication().getPackageName() + suffix;
    }
}
