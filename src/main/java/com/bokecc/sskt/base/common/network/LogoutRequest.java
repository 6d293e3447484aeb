/*
 * Ends a session by sending its token as the sessionid parameter in a GET to BASE_URL plus
 * LOGOUT_PATH. Only success or failure is reported back to the caller.
 */
package com.bokecc.sskt.base.common.network;

import java.util.HashMap;

import org.json.JSONObject;

public class LogoutRequest extends CCBaseRequest implements HttpRequestManager.CCRequestListener {

    public LogoutRequest(String token, CCRequestCallback<String> callback) {
        super(callback);
        final HashMap<String, Object> params = new HashMap<>();
        params.put("sessionid", token);
        // BASE_URL is read here, so the request goes to the host in effect when the object is
        // built.
        onGet(ApiUrls.BASE_URL + ApiUrls.LOGOUT_PATH, params, this);
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object data) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject data) throws Exception {
        // The response body is not read, so a successful logout always delivers an empty string to
        // the callback.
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
