/*
 * Fetches a room's description with a GET to BASE_URL plus ROOM_DESC_PATH. It passes the whole
 * response body to the caller as JSON text rather than as an object.
 */
package com.bokecc.sskt.base.common.network;

import java.util.HashMap;

import org.json.JSONObject;

public class RoomDescRequest extends CCBaseRequest implements HttpRequestManager.CCRequestListener {

    public RoomDescRequest(String roomId, CCRequestCallback<String> callback) {
        super(callback);
        final HashMap<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        onGet(ApiUrls.BASE_URL + ApiUrls.ROOM_DESC_PATH, params, this);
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
     * Serializes the parsed body with JSONObject.toString, so the callback gets compact text such
     * as {"name":"a"} and must parse it again to read any field.
     */
    public String toText(JSONObject data) throws Exception {
        return data.toString();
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
