/*
 * Fetches a room's configuration with a GET on roomId and flattens the reply into a CCRoomConfig.
 * It covers background, mirror, auto mic, assist camera and its angle, picture-in-picture
 * permission, whiteboard type, group status, and nested version and practice info. Results go to a
 * callback kept in its own field and checked for null.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.sskt.base.bean.CCPracticeInfo;
import com.bokecc.sskt.base.bean.CCRoomConfig;
import com.bokecc.sskt.base.bean.CCVersionInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.bokecc.sskt.base.common.network.HttpRequestManager.CCRequestListener;
import util.Logger2;

public class RoomConfigRequest extends CCBaseRequest implements CCRequestListener {
    private CCRequestCallback<CCRoomConfig> roomConfigCallback;

    /**
     * There is no explicit super call, so the no-argument base constructor runs and the inherited
     * callback stays null; roomConfigCallback is the only callback used here.
     */
    public RoomConfigRequest(String roomId, CCRequestCallback<CCRoomConfig> callback) {
        roomConfigCallback = callback;
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        String url = ApiUrls.ROOM_CONFIG_URL;
        onGet(url, params, this);
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object obj) {
        return false;
    }

    /**
     * The cast holds because onParserBody returns a CCRoomConfig, and a null result passes through
     * as null.
     */
    @Override
    public void onRequestSuccess(Object obj) {
        Logger2.log("DocHistoryRequest", "onRequestSuccess");
        if (roomConfigCallback != null) {
            roomConfigCallback.onSuccess((CCRoomConfig) obj);
        }
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int code, String msg) {
        Logger2.log("DocHistoryRequest", "onRequestFailed=" + code);
        if (roomConfigCallback != null) {
            roomConfigCallback.onFailure(code, msg);
        }
    }

    @Override
    public Object onParserBody(JSONObject json) throws Exception {
        //背景图地址
        String backGroundUrl = json.optString("background_url");
        //背景颜色
        String backgroundColor = json.optString("background_color");
        //是否开启镜像
        boolean mirror = false;
        // Only the value 1 enables mirroring; 0, 2 or a missing key all leave it off.
        int mode = json.optInt("mirror_mode");
        if (mode == 1) {
            mirror = true;
        }
        //是否是自动上麦模式
        boolean autoUpMic = false;
        if (json.optInt("auto_up") == 1) {
            autoUpMic = true;
        }
        //是否开启辅助摄像头
        boolean assistCamera = false;
        // A non-object "operate_settings" makes optJSONObject return null, so the camera stays off.
        if (json.optJSONObject("operate_settings") != null && json.optJSONObject("operate_settings").optInt("assistCamera") == 1) {
            assistCamera = true;
        }
        //是否支持画中画权限
        boolean pipPermission = false;
        // Only a present value of 1 grants the permission.
        if (json.has("pic_in_pic_permission") && json.optInt("pic_in_pic_permission") == 1) {
            pipPermission = true;
        }
        //获取外接摄像头角度
        JSONObject operateSettings = json.optJSONObject("operate_settings");
        // Empty string when operate_settings is missing or not an object.
        String cameraAngle = operateSettings != null ? operateSettings.optString("assistCameraAngle") : "";
        // Version and practice info objects are always created and set, and keep their defaults
        // when their sections are absent.
        CCVersionInfo versionInfo = new CCVersionInfo();
        //版本更新信息
        JSONObject jsonObjectVersion = json.optJSONObject("version_info");
        if (jsonObjectVersion != null) {
            versionInfo.setVersionCheck(jsonObjectVersion.optInt("version_check"));
            versionInfo.setUpdateDesc(jsonObjectVersion.optString("update_desc"));
        }
        //演练信息
        CCPracticeInfo practiceInfo = new CCPracticeInfo();
        JSONObject jsonObjectPractice = json.optJSONObject("practice_info");
        if (jsonObjectPractice!=null){
            practiceInfo.setStartTime(jsonObjectPractice.optLong("start_time"));
            practiceInfo.setRoomPracticingStatus(jsonObjectPractice.optInt("room_practicing_status"));
            practiceInfo.setTeacherSubUserId(jsonObjectPractice.optString("teacher_sub_user_id"));
        }


        CCRoomConfig config = new CCRoomConfig();
        config.setVersionInfo(versionInfo);
        config.setPracticeInfo(practiceInfo);
        config.setBackground_url(backGroundUrl);
        config.setBackground_color(backgroundColor);
        config.setMirror(mirror);
        config.setAutoUpMic(autoUpMic);
        config.setAssistCamera(assistCamera);
        config.setPipPermission(pipPermission);
        // These numeric fields default to 0 when the key is missing.
        config.setWhiteboardType(json.optInt("whiteboard_type"));
        config.setCameraAngle(cameraAngle);
        config.setGroup_status(json.optInt("group_status"));
        return config;
    }
}
