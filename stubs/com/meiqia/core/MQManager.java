// Stand-in for the customer-chat SDK (com.meiqia.core.MQManager). There is no chat service here: no
// conversation exists, so the unread message list is empty, and init answers that the service cannot be
// reached.
package com.meiqia.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnGetMessageListCallback;
import com.meiqia.core.callback.OnInitCallback;

import java.util.ArrayList;
import java.util.Map;

public class MQManager {

    public static final int ERROR_NO_SERVICE = 20001;

    private static MQManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MQManager() {
    }

    public static synchronized MQManager getInstance(Context context) {
        if (instance == null) {
            instance = new MQManager();
        }
        return instance;
    }

    /**
     * getInstance ignores the context and only creates the single instance.
     */
    public static void init(Context context, String appKey, final OnInitCallback callback) {
        if (callback == null) {
            return;
        }
        getInstance(context).handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(ERROR_NO_SERVICE, "chat service not available");
            }
        });
    }

    public void getUnreadMessages(final OnGetMessageListCallback callback) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new ArrayList<MQMessage>());
            }
        });
    }

    /**
     * Empty body here, so the map is dropped and the callback is never called; the SDK itself
     * sends this visitor information to its server.
     */
    public void setClientInfo(Map<String, String> clientInfo, Object callback) {
    }
}
