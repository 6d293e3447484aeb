/*
 * Sends a GET to the switch_stop endpoint for a room and user from its constructor and gives the
 * callback the response body's JSON text. Apart from the endpoint path it behaves like
 * LiveStopRequest: failures pass through with code and message, and cancellation reaches no
 * callback method.
 */
package com.bokecc.sskt.base.common.network.request;

import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.ApiUrls;

import java.util.HashMap;

import org.json.JSONObject;

import com.bokecc.sskt.base.common.network.HttpRequestManager.CCRequestListener;

/**
 * 切换停播请求
 */
public class SwitchStopRequest extends CCBaseRequest implements CCRequestListener {
	
	public SwitchStopRequest(String roomId, String userid, CCRequestCallback callback) {
		super(callback);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("roomid", roomId);
		map.put("userid", userid);
		onGet(ApiUrls.BASE_URL + "/api/live/switch_stop", map, this);
	}


	public String parseResponse(JSONObject jsonObject) {
		return jsonObject.toString();
	}

	/**
	 * Always returns false, so this class adds no handling for any response code.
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
