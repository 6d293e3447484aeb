/*
 * Issues a GET to the speak/prespeak endpoint for one user in a room as soon as it is built. On
 * success the callback receives the response body's JSON text; on failure it receives the code and
 * message.
 */
package com.bokecc.sskt.base.common.network.request;

import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.ApiUrls;

import java.util.HashMap;

import org.json.JSONObject;

import com.bokecc.sskt.base.common.network.HttpRequestManager.CCRequestListener;

/**
 * 发出发言请求
 */
public class PreSpeakRequest extends CCBaseRequest implements CCRequestListener {
	
	public PreSpeakRequest(String roomId, String userId, CCRequestCallback callback) {
		super(callback);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userid", userId);
		map.put("roomid", roomId);
		// As in AssistDownRequest, the time is sent as a float, so the milliseconds are rounded to
		// float precision rather than sent exactly.
		map.put("time",(float)System.currentTimeMillis());
		onGet(ApiUrls.BASE_URL + "/api/user/speak/prespeak", map, this);
	}


	public String parseResponse(JSONObject jsonObject) {
		return jsonObject.toString();
	}

	@Override
	public boolean onHandleCode(int code, String message, Object data) {
		return false;
	}

	@Override
	public Object onParserBody(JSONObject jsonObject) throws Exception {
		return parseResponse(jsonObject);
	}

	@Override
	public void onRequestSuccess(Object result) {
		callback.onSuccess(result);
	}

	/**
	 * Empty, so a cancelled request calls neither onSuccess nor onFailure.
	 */
	@Override
	public void onRequestCancel() {
		
	}

	@Override
	public void onRequestFailed(int code, String message) {
		callback.onFailure(code, message);
	}



	
	
}
