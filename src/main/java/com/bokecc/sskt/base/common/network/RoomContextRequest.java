/*
 * GETs the context of one room from BASE_URL plus ROOM_CONTEXT_PATH. It delivers either the
 * response JSON unchanged or the failure code and message to the caller.
 */
package com.bokecc.sskt.base.common.network;

import java.util.HashMap;

import org.json.JSONObject;

public class RoomContextRequest extends CCBaseRequest implements HttpRequestManager.CCRequestListener {

    public RoomContextRequest(String roomId, CCRequestCallback<JSONObject> callback) {
        super(callback);
        final HashMap<String, Object> params = new HashMap<>();
        // The key here is room_id, unlike the roomid key that RoomDescRequest sends to its
        // /api/room endpoint.
        params.put("room_id", roomId);
        onGet(ApiUrls.BASE_URL + ApiUrls.ROOM_CONTEXT_PATH, params, this);
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object data) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject data) throws Exception {
        return passThrough(data);
    }

    /**
     * A public identity helper that onParserBody routes through, so overriding it in a subclass is
     * the single place to reshape the parsed body.
     */
    public JSONObject passThrough(JSONObject data){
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
