/*
 * Sends a one-off POST that reports a client's room, live session, stream node, video settings,
 * device permissions, SDK version and role, then drops the response, since it has no caller
 * callback and its listener methods do nothing.
 */
package com.bokecc.sskt.base.common.network;

import java.util.HashMap;

import org.json.JSONObject;

public class BasicInfoRequest extends CCBaseRequest implements HttpRequestManager.CCRequestListener {

    public BasicInfoRequest(String roomId, String uid, String liveId, String nodeIp, String res,
                            String bitrate, String system, String socketUrl, boolean openSound,
                            boolean openVideo, String sdkVersion, String role) {
        // No callback is handed to the base class, so a caller learns nothing about the outcome.
        // The whole request is issued from this constructor through onPost.
        super();

        final HashMap<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("userid", uid);
        params.put("liveid", liveId);
        params.put("nodeip", nodeIp);
        params.put("device", 1);
        params.put("resolution", res);
        params.put("bitrate", bitrate);
        params.put("system_info", system);
        params.put("socketurl", socketUrl);
        params.put("speakers_permission", openSound);
        params.put("microphone_permission", openVideo);
        params.put("atlas_token", "123456");
        params.put("sdkversion", sdkVersion);
        params.put("role", role);
        onPost("http://dean.example" + ApiUrls.BASIC_INFO_PATH, params, this);
    }

    @Override
    public boolean onHandleCode(int retCode, String retMsg, Object data) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject data) {
        // The body is reduced to an empty string, which onRequestSuccess then ignores.
        return "";
    }

    @Override
    public void onRequestSuccess(Object data) {

    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int code, String msg) {

    }
}
