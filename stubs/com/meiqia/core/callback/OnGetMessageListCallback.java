// Stand-in for the customer-chat SDK (com.meiqia.core.callback.OnGetMessageListCallback).
package com.meiqia.core.callback;

import com.meiqia.core.bean.MQMessage;

import java.util.List;

public interface OnGetMessageListCallback {
    void onSuccess(List<MQMessage> messages);

    void onFailure(int code, String message);
}
