/*
 * Fetches reward data for a room's live session with a GET to HAND_HOST plus LIVE_REWARD_PATH
 * instead of BASE_URL. It forwards either the JSON reply or the failure to the caller.
 */
package com.bokecc.sskt.base.common.network;

import java.util.HashMap;

import org.json.JSONObject;

public class RewardRequest extends CCBaseRequest implements HttpRequestManager.CCRequestListener {

    public RewardRequest(String roomId, String liveId, CCRequestCallback<JSONObject> callback) {
        super(callback);
        final HashMap<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("liveid", liveId);
        // HAND_HOST is a constant, so reassigning BASE_URL does not redirect this request.
        onGet(ApiUrls.HAND_HOST + ApiUrls.LIVE_REWARD_PATH, params, this);
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object data) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject data) throws Exception {
        // Returned as is, so the callback receives the full JSON object.
        return data;
    }

    @Override
    public void onRequestSuccess(Object data) {
        callback.onSuccess(data);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int code, String msg) {
        callback.onFailure(code, msg);
    }
}
