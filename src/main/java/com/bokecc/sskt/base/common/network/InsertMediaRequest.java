/*
 * Posts a media insertion for a room with the source, media type, current time, status, file name,
 * time, media id and insert type fields. The server reply is passed back unchanged as a
 * JSONObject.
 */
package com.bokecc.sskt.base.common.network;

import java.util.HashMap;

import org.json.JSONObject;

import com.bokecc.sskt.base.common.network.HttpRequestManager.CCRequestListener;

public class InsertMediaRequest extends CCBaseRequest implements CCRequestListener {

    public InsertMediaRequest(String roomId, String src, int type, long currentTime, int status, String fileName, long time, String mediaId, int isVideo, int insertMediaType, CCRequestCallback<JSONObject> callback) {
        super(callback);
        HashMap<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("src", src);
        params.put("media_type", type);
        params.put("current_time", currentTime);
        params.put("status", status);
        params.put("filename", fileName);
        params.put("time", time);

        params.put("mediaid", mediaId);
        // type is sent only when isVideo is 0, so its value is always 0; any other isVideo omits
        // the key.
        if (isVideo == 0) {
            params.put("type", isVideo);
        }

        params.put("insertMediaType", insertMediaType);

        String url = ApiUrls.BASE_URL + "/api/v1/serve/insert_media";
        onPost(url, params, this);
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

    /**
     * The object handed over is the data object for an OK reply whose data is an object, otherwise
     * the whole reply.
     */
    @Override
    public Object onParserBody(JSONObject json) throws Exception {
        return json;
    }
}
