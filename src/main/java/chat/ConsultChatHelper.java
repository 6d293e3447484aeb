package chat;

import android.content.Context;

import com.meiqia.core.MQManager;
import com.meiqia.core.callback.OnInitCallback;

import java.util.HashMap;
import java.util.Map;

import app.util.CommonUtils2;

/**
 * The learning consultant's chat (the Meiqia chat): the chat key of the current SKU, and who the
 * client is (user or device with the SKU, nickname, WeChat), handed to the chat SDK.
 */
public class ConsultChatHelper {

    private ConsultChatHelper() {
    }

    /** Starts the chat SDK with the SKU's chat key (empty keys are not started). */
    public static void setAppKey(Context context, String appKey) {
        if (appKey == null || appKey.isEmpty()) {
            return;
        }
        MQManager.init(context, appKey, new OnInitCallback() {
            @Override
            public void onSuccess(String clientId) {
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    /** The device's id, the client id of a user who is not logged in. */
    public static String getDeviceId(Context context) {
        return CommonUtils2.getUniqueId(context);
    }

    public static void setClientInfo(Context context, String clientId, String nickName, String weixin) {
        Map<String, String> info = new HashMap<>();
        info.put("clientId", clientId);
        info.put("name", nickName == null ? "" : nickName);
        info.put("weixin", weixin == null ? "" : weixin);
        MQManager.getInstance(context).setClientInfo(info, null);
    }
}
