package chat.loader;

import android.content.Context;

import duia.living.sdk.record.chat.contract.ChatContract;
import duia.living.sdk.record.chat.model.RecordGenseeChatModel;

/**
 * Fetches a replay's chat history through the replay chat model and hands it to the callback.
 */
public class ChatLoader {

    private final ChatCallback callback;
    private final Context context;

    public ChatLoader(ChatCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    /** Requests the history; the failure flag is 1 without an error object and 2 with one. */
    public void load(int page) {
        new RecordGenseeChatModel().postHttpGetChatData(callback.getOwnerId(), callback.getCacheKey(), new ChatContract.OnChatDataCallBack() {
            @Override
            public void onFaile(Object object) {
                callback.chatDataFaile(object, object == null ? ChatContract.view.FAILETYPE_T1 : ChatContract.view.FAILETYPE_T2);
            }

            @Override
            public void onSuccess(Object object) {
                callback.chatDataOK(object);
            }
        });
    }
}
