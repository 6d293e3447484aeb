/*
 * Queries whether a room is live with a GET sent from the constructor. The reply becomes a
 * CCStartBean holding the started flag and the live id, and that bean is passed to the typed
 * callback. Failures go to the callback with their code and message.
 */
package com.bokecc.sskt.base.common.network.request;

import com.bokecc.sskt.base.bean.CCStartBean;
import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.ApiUrls;
import com.bokecc.sskt.base.common.util.ParseUtil;

import java.util.HashMap;

import org.json.JSONObject;

import com.bokecc.sskt.base.common.network.HttpRequestManager.CCRequestListener;

/**
 * 直播状态
 */
public class LiveStatRequest extends CCBaseRequest implements CCRequestListener {
	
	public LiveStatRequest(String roomId, CCRequestCallback<CCStartBean> callback) {
		super(callback);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("roomid", roomId);
		onGet(ApiUrls.BASE_URL + "/api/live/stat", map, this);
	}

	public CCStartBean parseStat(JSONObject jsonObject) throws Exception {
		// The body is serialized back to text and given to ParseUtil.getJsonObj, and both fields
		// are then read from the object it returns.
		JSONObject obj = ParseUtil.getJsonObj(jsonObject.toString());
		CCStartBean startBean = new CCStartBean();
		// Missing keys do not throw: an absent "started" gives false and an absent "liveid" gives
		// "". For example, {"started":true,"liveid":"a1"} yields start true and liveId "a1", while
		// {} yields false and "". The key is the lowercase liveid, unlike in LiveStartRequest.
		startBean.setStart(obj.optBoolean("started"));
		startBean.setLiveId(obj.optString("liveid"));
		return startBean;
	}

	@Override
	public boolean onHandleCode(int code, String message, Object data) {
		return false;
	}

	@Override
	public Object onParserBody(JSONObject jsonObject) throws Exception {
		return parseStat(jsonObject);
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
