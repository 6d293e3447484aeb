/*
 * Requests MQTT connection details for a room and account with an HTTP GET started from the
 * constructor. The response body is parsed into an MqttToken, and success or failure is forwarded
 * to the callback passed in.
 */
package com.bokecc.sskt.base.mqtt.session;

import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;

import java.util.HashMap;

import com.bokecc.sskt.base.common.network.HttpRequestManager.CCRequestListener;

import org.json.JSONObject;

/**
 * <p>
 * 类说明：MQTT配置服务请求信息
 */

public class MqttTokenRequest extends CCBaseRequest implements CCRequestListener {

    public MqttTokenRequest(String accountId, String roomId, CCRequestCallback<MqttToken> callback) {
        super(callback);
        HashMap<String, Object> params = new HashMap<>();
        params.put("room_id", roomId);
        params.put("account_id", accountId);
        // Both ids are sent as query parameters, and this object is the listener for the response.
        onGet("https://event.cloud.example/api/basic/mqtt/token", params, this);
    }

    @Override
    public void onRequestSuccess(Object obj) {
        callback.onSuccess(obj);
    }

    @Override
    public void onRequestFailed(int responseCode, String errorInfo) {
        callback.onFailure(responseCode, errorInfo);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int responseCode, String errorInfo, Object jsonBody) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject jsonBody) throws Exception {
        return parseToken(jsonBody);
    }

    public MqttToken parseToken(JSONObject jsonObject) {
        // status is stored as responseCode. Only status 0 builds a token from the data object; any
        // other status yields null.
        responseCode = jsonObject.optInt("status");
        if (responseCode == 0) {
            JSONObject data = jsonObject.optJSONObject("data");
            MqttToken mqttToken = new MqttToken(data);
            return mqttToken;
        }
        return null;
    }
}
