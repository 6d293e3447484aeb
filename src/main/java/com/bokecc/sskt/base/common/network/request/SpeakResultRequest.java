/*
 * Reports the result of a speak attempt for one stream with a GET built in the constructor. The
 * request covers room, user, stream and publish state, plus the live id when one is given. The
 * callback gets the response body as JSON text on success, or the code and message on failure.
 */
package com.bokecc.sskt.base.common.network.request;

import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.ApiUrls;

import java.util.HashMap;

import org.json.JSONObject;

import com.bokecc.sskt.base.common.network.HttpRequestManager.CCRequestListener;

/**
 * 发出发言结果请求
 */
public class SpeakResultRequest extends CCBaseRequest implements CCRequestListener {
	
	public SpeakResultRequest(String roomId, String liveId,String userId, String streamId, String published,CCRequestCallback callback) {
		super(callback);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("roomid", roomId);
		map.put("userid", userId);
		map.put("streamid", streamId);
		// liveId must be non-null because isEmpty is called on it. An empty liveId leaves the
		// liveid key out of the map.
		if (!liveId.isEmpty()) {
			map.put("liveid", liveId);
		}
		map.put("published", published);
		// Unlike the float time in PreSpeakRequest, the milliseconds here are sent as an exact
		// decimal string.
		map.put("time", String.valueOf(System.currentTimeMillis()));
		onGet(ApiUrls.BASE_URL + "/api/user/speak/result", map, this);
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

	@Override
	public void onRequestCancel() {
		
	}

	@Override
	public void onRequestFailed(int code, String message) {
		callback.onFailure(code, message);
	}



	
	
}
