/*
 * Loads chat messages for the current recorded lesson, trying a cached text file first and falling
 * back to a network request. getOffLineChatData looks for a file named after the play URL and
 * hands it to the model. A missing file, a failed read or a null result all go to
 * postHttpGetChatData. Results reach the view through chatDataOK, or through chatDataFaile with a
 * code that separates the failure kinds.
 */
package duia.living.sdk.record.chat.presenter;

import com.evdanix.tool_core.helper.ApplicationHolder;

import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.record.chat.contract.ChatContract;
import duia.living.sdk.record.chat.model.RecordGenseeChatModel;

import app.util.AppStorage;

import java.io.File;

public class RecordGenseeChatPresenter {
    /**
     * Receives every outcome: chatDataOK with the loaded data, or chatDataFaile with a code.
     */
    ChatContract.view view;
    ChatContract.model model;

    public RecordGenseeChatPresenter(ChatContract.view view) {
        this.view = view;
        // The model is always a RecordGenseeChatModel, created together with the presenter.
        this.model = new RecordGenseeChatModel();
    }

    /**
     * 获取离线聊天
     */
    public void getOffLineChatData() {
        // Each recording has its own cache file under internal storage, named after the current
        // vodPlayUrl plus a .txt suffix.
        String filePath = AppStorage.internalRoot + "duialiving"
                + File.separator + "0/chatcache/"
                + LVDataTransfer.getInstance().getLvData().vodPlayUrl + ".txt";
        if (AppStorage.isPathPresent(filePath)) {
            // 获取离线聊天
            model.getOffLineChatData(filePath, new ChatContract.OnChatDataCallBack() {
                @Override
                public void onFaile(Object obj) {
                    postHttpGetChatData();
                }

                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        view.chatDataOK(obj);
                    } else {
                        postHttpGetChatData();
                    }

                }
            });
        } else {// 请求接口
            postHttpGetChatData();
        }
    }

    /**
     * 获取服务数据
     */
    public void postHttpGetChatData() {
        // With no network nothing is requested and the view gets chatDataFaile with no object.
        if (!LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication())) {
            view.chatDataFaile(null, 1);
            return;
        }
        // Sends the recording's chat id and play URL, both taken from the shared LVDataTransfer
        // data.
        model.postHttpGetChatData(LVDataTransfer.getInstance().getLvData().vodPostChatID, LVDataTransfer.getInstance().getLvData().vodPlayUrl, new ChatContract.OnChatDataCallBack() {
            @Override
            public void onFaile(Object obj) {
                // Code 1 when the model passes no failure object, the same code used for no
                // network, and 2 when it passes one.
                view.chatDataFaile(obj, (obj == null) ? 1 : 2);
            }

            @Override
            public void onSuccess(Object obj) {
                view.chatDataOK(obj);

            }
        });
    }
}
