/*
 * POSTs a user id and room id to BASE_URL plus STREAM_BREAK_PATH, which the constants file labels
 * as stopping a relayed push. It returns the response to the caller as JSON text.
 */
package com.bokecc.sskt.base.common.network;

import java.util.HashMap;

import org.json.JSONObject;

public class StreamBreakRequest extends CCBaseRequest implements HttpRequestManager.CCRequestListener {

    public StreamBreakRequest(String userId, String roomId, CCRequestCallback<String> callback) {
        super(callback);
        final HashMap<String, Object> params = new HashMap<>();
        params.put("userid", userId);
        params.put("roomid", roomId);
        onPost(ApiUrls.BASE_URL + ApiUrls.STREAM_BREAK_PATH, params, this);
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object data) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject data) throws Exception {
        return toText(data);
    }

    /**
     * Performs the same conversion as in RoomDescRequest but declares no checked exception, since
     * JSONObject.toString throws none.
     */
    public String toText(JSONObject data) {
        return data.toString();
    }

    @Override
    public void onRequestSuccess(Object data) {
        callback.onSuccess(data);
    }

    @Override
    public void onRequestCancel() {

    }

    /**
     * Failures pass the code and message straight to the callback, while cancellation, handled
     * above, reaches no callback at all.
     */
    @Override
    public void onRequestFailed(int code, String msg) {
        callback.onFailure(code, msg);
    }
}
