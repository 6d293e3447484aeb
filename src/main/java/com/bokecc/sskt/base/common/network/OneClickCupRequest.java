/*
 * POSTs the sending user's id and the room id to the one-click cup endpoint under BASE_URL. It
 * then hands either the raw JSON reply or the failure code and message to the caller's callback.
 */
package com.bokecc.sskt.base.common.network;

import java.util.HashMap;

import org.json.JSONObject;

public class OneClickCupRequest extends CCBaseRequest implements HttpRequestManager.CCRequestListener {

    public OneClickCupRequest(String sendUserId, String roomId, CCRequestCallback<JSONObject> callback) {
        super(callback);
        final HashMap<String, Object> params = new HashMap<>();
        params.put("send_user_id", sendUserId);
        params.put("room_id", roomId);
        onPost(ApiUrls.BASE_URL + ApiUrls.ONE_CLICK_CUP_PATH, params, this);
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object data) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject data) throws Exception {
        // The parsed JSON object is passed through unchanged, which matches the JSONObject type
        // the callback expects.
        return data;
    }

    @Override
    public void onRequestSuccess(Object data) {
        callback.onSuccess(data);
    }

    /**
     * Cancellation is not forwarded, so this path calls neither onSuccess nor onFailure on the
     * callback.
     */
    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int code, String msg) {
        callback.onFailure(code, msg);
    }
}
