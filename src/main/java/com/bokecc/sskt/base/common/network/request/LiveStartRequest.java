/*
 * Asks the server to start a live session for a room and user, with a GET issued from the
 * constructor. The callback receives the liveId string read from the response. Failures go to the
 * callback unchanged, and cancellation is not reported.
 */
package com.bokecc.sskt.base.common.network.request;

import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.ApiUrls;

import java.util.HashMap;

import org.json.JSONObject;

import com.bokecc.sskt.base.common.network.HttpRequestManager.CCRequestListener;

/**
 * 开播
 */
public class LiveStartRequest extends CCBaseRequest implements CCRequestListener {

	public LiveStartRequest(String roomId, String userId, int isRecord,String callbackData, CCRequestCallback callback) {
		super(callback);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("roomid", roomId);
		map.put("userid", userId);
		map.put("isrecord", isRecord);
		// callbackData is optional. When it is null the key is left out of the map rather than
		// sent as null.
		if (callbackData != null) {
			map.put("callbackData", callbackData);
		}
		onGet(ApiUrls.BASE_URL + "/api/live/start", map, this);
	}

	/**
	 * optString gives "" when the body has no liveId key, so the callback then receives an empty
	 * string rather than an error.
	 */
	public String parseLiveId(JSONObject jsonObject) {
		JSONObject obj = jsonObject;
		return obj.optString("liveId");
	}

	@Override
	public boolean onHandleCode(int code, String message, Object data) {
		return false;
	}

	@Override
	public Object onParserBody(JSONObject jsonObject) throws Exception {
		return parseLiveId(jsonObject);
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
