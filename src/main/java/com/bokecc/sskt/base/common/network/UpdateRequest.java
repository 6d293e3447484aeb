/*
 * Checks for an app update with a GET on client type android and the app version. The reply
 * becomes an UpdateInfo with the force flag, version, update text and url.
 */
package com.bokecc.sskt.base.common.network;

import android.app.Activity;

import com.bokecc.sskt.base.bean.UpdateInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.bokecc.sskt.base.common.network.HttpRequestManager.CCRequestListener;
import util.Logger2;

public class UpdateRequest extends CCBaseRequest implements CCRequestListener {
    public UpdateRequest(Activity context, CCRequestCallback<UpdateInfo> callback) {
        super(context, callback);
        Map<String, Object> params = new HashMap<>();
        params.put("client_type", "android");
        params.put("version", Logger2.getAppVersion());
        String url = ApiUrls.BASE_URL + "/cloudclass-core-api/api/common/app_version/check";
        onGet(url, params, this);
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object data) {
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
        callback.onFailure(code,msg);
    }

    @Override
    public Object onParserBody(JSONObject json) {
        UpdateInfo updateInfo = null;
        // Only code 20 produces an UpdateInfo. Any other code, including a missing one that optInt
        // reads as 0, returns null, which onSuccess still receives when responseCode equals
        // SUCCESS_OPERATION.
        if (null != json && json.optInt("code") == 20) {
            updateInfo = new UpdateInfo();
            updateInfo.setIs_force(json.optBoolean("is_force"));
            updateInfo.setVersion(json.optString("version"));
            updateInfo.setUpdate_infos(json.optString("update_info"));
            updateInfo.setUrl(json.optString("url"));
        }
        return updateInfo;
    }
}
