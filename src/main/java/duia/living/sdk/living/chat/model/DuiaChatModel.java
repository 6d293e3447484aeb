/*
 * Decides whether an outgoing chat message may be sent normally, and reports gift counts to the
 * server. checkMessage passes some messages straight away and sends all others to check4YunDun,
 * whose answer becomes a call on the supplied checkMsgCallback. sendGiftNumSyncRemote sends a
 * request and ignores the answer. Both requests read the current session data from the
 * LVDataTransfer singleton.
 */
package duia.living.sdk.living.chat.model;

import session.UserSession;

import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.net.LivingRestApi;
import duia.living.sdk.core.helper.jump.LivingVodAction;

public class DuiaChatModel {


    /**
     * 向易盾发请求判定消息是否包含不好文字
     */
    private void check4YunDun(final DuiaChatMessage msg, final checkMsgCallback callback)
    {
        // The request carries the SKU id, the plain text, and the user's id and name taken from
        // LVDataTransfer and UserSession.
        ServiceGenerator.getCustomService(ApiUrls.getKetangServerUrl(), LivingRestApi.class)
                .check4Yundun(LVDataTransfer.getInstance().getLvData().skuID, msg.getStrText(), UserSession.getUserId() + "", UserSession.getUserName())
                .compose(RxSchedulers.<String>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onFailed(msg);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.onFailed(msg);
                    }

                    @Override
                    protected void onSuccess(String s) {
                        // Only a body of exactly "0" or "1" counts as a pass, and any other body
                        // goes to onFailed. Network errors and error models also go to onFailed,
                        // so a failed request is handled the same way as rejected text.
                        if ("0".equals(s) ||
                                "1".equals(s)) {
                            callback.onSuccess(msg);
                        } else {
                            callback.onFailed(msg);
                        }
                    }
                });
    }

    public void checkMessage(int containAction, final DuiaChatMessage message, final checkMsgCallback callback) {
        final String text = message.getStrText();
        String strRich = message.getStrRich();
        // Both getStrText and getStrRich must be non-null here. Text or rich text that is exactly
        // "1" or "2", or that carries the gift marker, skips the remote check. It succeeds
        // synchronously, before checkMessage returns.
        if (text.equals("1") || text.equals("2") || strRich.equals("1") || strRich.equals("2") || text.contains("【礼物_") || strRich.contains("【礼物_")) {
            callback.onSuccess(message);
        } else {
            // 向易盾发请求判定消息是否包含不好文字
            check4YunDun(message, callback);
        }
    }

    /**
     * Either method receives the same message object that was passed to checkMessage.
     */
    public interface checkMsgCallback {
        void onSuccess(DuiaChatMessage t);
        void onFailed(DuiaChatMessage t);
    }

    public void sendGiftNumSyncRemote(int teacherId, int classId, int currentGiftNum) {
        // Nothing is sent when the gift count is zero or the teacher id is zero or negative.
        if (currentGiftNum == 0 || teacherId <= 0)
            return;
        int coustId = 0;
        // Course type sent to the server: 1 when ACTION_LIVING_OPENFREE is set, 2 only when both
        // ACTION_LIVING_CLASS and ACTION_MOCK are set, otherwise 0.
        if(LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_LIVING_OPENFREE)){
            coustId = 1;
        }else if(LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_LIVING_CLASS)&&
                LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_MOCK)){
            coustId = 2;
        }
        ServiceGenerator.getCustomService(ApiUrls.getKetangServerUrl(), LivingRestApi.class)
                .syncRemoteGiftNum(teacherId, classId, currentGiftNum, LVDataTransfer.getInstance().getLvData().userID == -1?0:LVDataTransfer.getInstance().getLvData().userID,coustId)
                .compose(RxSchedulers.<String>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                    }

                    // The response body is not used, and errors reach only the base observer's own
                    // handling.
                    @Override
                    protected void onSuccess(String s) {
                    }
                });
    }
}
