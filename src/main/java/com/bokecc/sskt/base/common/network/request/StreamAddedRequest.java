/*
 * Notifies the server with a GET from the constructor that a stream has started. It sends the
 * stream's ids, audio and video bitrates, resolution, time and a fixed source type. It takes no
 * callback and its success and failure hooks are empty, so the outcome is not reported to the
 * caller.
 */
package com.bokecc.sskt.base.common.network.request;

import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.ApiUrls;

import java.util.HashMap;

import org.json.JSONObject;

import com.bokecc.sskt.base.common.network.HttpRequestManager.CCRequestListener;

/**
 *  推流开始
 */
public class StreamAddedRequest extends CCBaseRequest implements CCRequestListener {
	
	/**
	 * There is no callback parameter, and the constructor calls no super constructor explicitly,
	 * so the superclass's no-argument constructor runs.
	 */
	public StreamAddedRequest(String roomId, String userId, String streamId, String liveId,int videoBitrate, int audioBitrate,int resolution) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userid", userId);
		map.put("roomid", roomId);
		map.put("streamid", streamId);
		map.put("liveid", liveId);
		map.put("video_bitrate",videoBitrate);
		map.put("audio_bitrate",audioBitrate);
		map.put("resolution",resolution);
		// Time is sent as a boxed long of milliseconds, with no float rounding.
		map.put("time", System.currentTimeMillis() );
		map.put("source_type",0);
		onGet(ApiUrls.BASE_URL + "/api/atlas/stream/added", map, this);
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
	}

	@Override
	public void onRequestCancel() {
		
	}

	@Override
	public void onRequestFailed(int code, String message) {
	}



	
	
}
