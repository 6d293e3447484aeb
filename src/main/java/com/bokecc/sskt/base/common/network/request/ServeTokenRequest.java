/*
 * Fetches a token for a room and user with a POST, unlike the GET used by the other requests here,
 * and delivers the token string to a typed callback. Parsing fails when the body lacks the token,
 * and request failures are forwarded with their code and message.
 */
package com.bokecc.sskt.base.common.network.request;

import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.ApiUrls;

import java.util.HashMap;

import org.json.JSONObject;

import com.bokecc.sskt.base.common.network.HttpRequestManager.CCRequestListener;

/**
 * token请求
 */
public class ServeTokenRequest extends CCBaseRequest implements CCRequestListener {
	
	public ServeTokenRequest(String roomId, String userid, int role, CCRequestCallback<String> callback) {
		super(callback);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("roomid", roomId);
		map.put("userid", userid);
		// The role is sent as its decimal text under the key "uid"; for example, role 2 becomes
		// "2".
		map.put("uid",role + "");
		onPost(ApiUrls.BASE_URL + "/api/v1/serve/room/ago/token", map, this);
	}

	public String parseToken(JSONObject jsonObject) throws Exception {
		JSONObject obj = jsonObject;
		// getString throws JSONException when "token" is missing, so the exception propagates out
		// of onParserBody instead of producing an empty token.
		return obj.getString("token");
	}

	@Override
	public boolean onHandleCode(int code, String message, Object data) {
		return false;
	}

	@Override
	public Object onParserBody(JSONObject jsonObject) throws Exception {
		return parseToken(jsonObject);
	}

	@Override
	public void onRequestSuccess(Object result) {
		callback.onSuccess(result);
	}

	@Override
	public void onRequestCancel() {
		
	}

	@Override
	public void onRequestFailed(int code, String message) {
		callback.onFailure(code, message);
	}



	
	
}
