/*
 * Joins a room with a GET on user id, session id and isp. The reply is turned into a
 * CCInteractBean through ParseUtil.parseLogin before it goes to the callback.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.common.util.ParseUtil;

import java.util.HashMap;

import org.json.JSONObject;

import com.bokecc.sskt.base.common.network.HttpRequestManager.CCRequestListener;

public class JoinRoomRequest extends CCBaseRequest implements CCRequestListener {

    /**
     * Takes a raw CCRequestCallback, so the parsed CCInteractBean reaches onSuccess with no
     * compile-time check of the callback's type.
     */
    public JoinRoomRequest(String userid,String sessionid,String isp,CCRequestCallback callback){
        super(callback);

        HashMap<String, Object> params = new HashMap<>();
        params.put("userid",userid);
        params.put("sessionid",sessionid);
        params.put("isp",isp);
        String url = ApiUrls.BASE_URL + "/api/room/join";
        onGet(url,params,this);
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
        callback.onFailure(code,msg);
    }

    @Override
    public Object onParserBody(JSONObject json) throws Exception {
        return parseJoinResult(json);
    }

    public CCInteractBean parseJoinResult(JSONObject json) throws Exception{
        return ParseUtil.parseLogin(json);
    }
}
