/*
 * Requests a video's play address with a GET on account id, video id and media type, and passes
 * the app_playurl string to the callback.
 */
package com.bokecc.sskt.base.common.network;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.bokecc.sskt.base.common.network.HttpRequestManager.CCRequestListener;

public class VideoPlayUrlRequest extends CCBaseRequest implements CCRequestListener {
    public VideoPlayUrlRequest(String account_id, String video_id, int media_type, CCRequestCallback<String> callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("account_id", account_id);
        params.put("video_id", video_id);
        params.put("media_type", media_type);
        String url = ApiUrls.BASE_URL + "/api/v1/serve/video/playurl";
        onGet(url, params, this);
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object obj) {
        return false;
    }

    @Override
    public void onRequestSuccess(Object obj) {
        callback.onSuccess(obj);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int code, String msg) {
        callback.onFailure(code, msg);
    }

    @Override
    public Object onParserBody(JSONObject json) throws Exception {
        return parsePlayUrl(json);
    }

    /**
     * optString returns an empty string when app_playurl is absent, so the callback gets "" rather
     * than null.
     */
    public String parsePlayUrl(JSONObject json) throws Exception{
        return json.optString("app_playurl");
    }

}
