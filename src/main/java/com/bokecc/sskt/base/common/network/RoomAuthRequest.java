/*
 * Authenticates a user for a room with a GET that carries the room, user, role, name, password and
 * a fixed client value. It keeps the session id it gets back so later requests can use it.
 */
package com.bokecc.sskt.base.common.network;

import java.util.HashMap;

import org.json.JSONObject;

public class RoomAuthRequest extends CCBaseRequest implements HttpRequestManager.CCRequestListener {

    public RoomAuthRequest(String roomId, String uid, int role, String nickName, String pass, CCRequestCallback<String> callback) {
        super(callback);
        final HashMap<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("userid", uid);
        // role is sent as its decimal string, so a role of 2 becomes "2".
        params.put("role", String.valueOf(role));
        params.put("name", nickName);
        params.put("password", pass);
        params.put("client", "1");
        onGet(ApiUrls.BASE_URL + ApiUrls.ROOM_AUTH_PATH, params, this);
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object data) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject data) throws Exception {
        // Stores sessionid in the static CCBaseRequest.token, which every request instance shares,
        // and returns the same value to the callback. org.json's optString yields an empty string
        // when the key is absent, and that empty string then overwrites any earlier token.
        return CCBaseRequest.token = data.optString("sessionid");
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
