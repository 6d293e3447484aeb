/*
 * Sends a GET to the live/stop endpoint for a room and user from its constructor and reports the
 * raw JSON text of the response body to the callback. Failures are forwarded with their code and
 * message, and a cancelled request reaches neither callback method.
 */
package com.bokecc.sskt.base.common.network.request;

import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.ApiUrls;

import java.util.HashMap;

import org.json.JSONObject;

import com.bokecc.sskt.base.common.network.HttpRequestManager.CCRequestListener;

/**
 * 停播
 */
public class LiveStopRequest extends CCBaseRequest implements CCRequestListener {
	
	public LiveStopRequest(String roomId, String userid, CCRequestCallback callback) {
		super(callback);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("roomid", roomId);
		map.put("userid", userid);
		onGet(ApiUrls.BASE_URL + "/api/live/stop", map, this);
	}


	public String parseResponse(JSONObject jsonObject) {
		return jsonObject.toString();
	}

	/**
	 * Returns false for every code, message and data without handling any of them here.
	 */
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

	@Override
	public void onRequestCancel() {
		
	}

	@Override
	public void onRequestFailed(int code, String message) {
		callback.onFailure(code, message);
	}



	
	
}
