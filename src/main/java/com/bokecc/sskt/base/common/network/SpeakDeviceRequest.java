/*
 * Reports a status value for a user's device in a room with a GET to BASE_URL plus
 * SPEAK_DEVICE_PATH. The caller learns only whether the call succeeded.
 */
package com.bokecc.sskt.base.common.network;

import java.util.HashMap;

import org.json.JSONObject;

public class SpeakDeviceRequest extends CCBaseRequest implements HttpRequestManager.CCRequestListener {

    public SpeakDeviceRequest(String userId, String roomId, int status, CCRequestCallback<String> callback) {
        super(callback);
        final HashMap<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("userid", userId);
        // status goes into the map as an int rather than a string, unlike role in RoomAuthRequest,
        // so its encoding is left to onGet.
        params.put("status", status);
        onGet(ApiUrls.BASE_URL + ApiUrls.SPEAK_DEVICE_PATH, params, this);
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object data) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject data) throws Exception {
        // The body is ignored, so onSuccess always receives an empty string.
        return "";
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
