/*
 * Mirrors StreamAddedRequest for a stream being removed. A GET with the same ids, bitrates,
 * resolution, time and a source type of 0 is sent from the constructor. The response is parsed to
 * its JSON text but never delivered, because the success and failure hooks are empty.
 */
package com.bokecc.sskt.base.common.network.request;

import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.ApiUrls;

import java.util.HashMap;

import org.json.JSONObject;

import com.bokecc.sskt.base.common.network.HttpRequestManager.CCRequestListener;

/**
 * 推流移除
 */
public class StreamRemoveRequest extends CCBaseRequest implements CCRequestListener {
	
	public StreamRemoveRequest(String roomId, String userId, String streamId, String liveId,int videoBitrate, int audioBitrate,int resolution) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userid", userId);
		map.put("roomid", roomId);
		map.put("streamid", streamId);
		map.put("liveid", liveId);
		// These bitrate keys are spelled video_bitrade and audio_bitrade, not the video_bitrate
		// and audio_bitrate used by StreamAddedRequest; keep them as written.
		map.put("video_bitrade",videoBitrate);
		map.put("audio_bitrade",audioBitrate);
		map.put("resolution",resolution);
		map.put("time", System.currentTimeMillis() );
		map.put("source_type",0);
		onGet(ApiUrls.BASE_URL + "/api/atlas/stream/remove", map, this);
	}


	/**
	 * Declares throws Exception although toString does not throw; the onParserBody override
	 * already permits it.
	 */
	public String parseResponse(JSONObject jsonObject) throws Exception{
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
