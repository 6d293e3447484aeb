/*
 * Posts a dom_operate_message describing a video double-click on a stream, sent either toward the
 * document or back to the default layout. The constructor pulls the live id, pusher user id, room
 * id and live start time from the CCAtlasClient singleton, so that client must already hold a room
 * and an interact bean. The reply is returned as raw JSON.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.sskt.base.CCAtlasClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.bokecc.sskt.base.common.network.HttpRequestManager.CCRequestListener;
import util.Logger2;

public class MakeupMessageRequest extends CCBaseRequest implements CCRequestListener {

    public MakeupMessageRequest(String userId, String streamId, int action, int role,CCRequestCallback<JSONObject> callback) {
        super(callback);
        String bossUserId = CCAtlasClient.getInstance().getUserIdInPusher();
        // msgId joins the live id, pusher user id and current millis with underscores, e.g.
        // L1_u2_5000. It is sent both as msg_id and inside the message as msgid.
        String msgId = CCAtlasClient.getInstance().getInteractBean().getLiveId()+"_"+bossUserId+"_"+System.currentTimeMillis();
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("action", "dom_operate_message");
        params.put("msg_id", msgId);
        params.put("room_id", CCAtlasClient.getInstance().getRoom().getRoomId());
        JSONObject message = buildMakeupMessage(userId,streamId,CCAtlasClient.getInstance().getInteractBean().getLiveId(),msgId,
                action,role);
        params.put("message", message);
        String url = ApiUrls.BASE_URL + "/cloudclass-core-api/api/common/send_makeup_msg";
        onPost(url, params, this);
    }


    private JSONObject buildMakeupMessage(String userId,String streamId,String liveId,String msgId,int action,
                                          int role){
        JSONObject messageJsonObject = null;
        try {
            // getLiveTime must be a millisecond count: liveTime 10000 and now 75500 give an
            // interval of 65500 and a time of 65 seconds, truncated by integer division.
            long liveTime = Long.parseLong(CCAtlasClient.getInstance().getLiveTime());
            long interval = System.currentTimeMillis()-liveTime;
            long time = interval/1000;
            JSONObject property = new JSONObject();
            // role 0 maps to presenter and any other value to talker; action 0 likewise picks
            // videoDoubleClickToDoc, anything else videoDoubleClickToDefault.
            property.put("role",role == 0 ? "presenter" : "talker");
            property.put("streamId",streamId);
            property.put("uid",userId);

            JSONObject data = new JSONObject();
            data.put("property",property);

            JSONObject value = new JSONObject();
            value.put("data",data);
            value.put("mode",0);
            value.put("msgid",msgId);
            String actionStr = action == 0 ? "videoDoubleClickToDoc" : "videoDoubleClickToDefault";
            value.put("operation",actionStr);
            value.put("rid",streamId);
            value.put("liveid",liveId);
            value.put("type","videoDone");

            messageJsonObject = new JSONObject();
            messageJsonObject.put("action","dom_operate_message");
            messageJsonObject.put("message_from","android");
            messageJsonObject.put("time",time);
            messageJsonObject.put("value",value);
        }catch (Exception e){
            Logger2.logException(e);
            messageJsonObject = null;
        }

        return messageJsonObject;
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
        return json;
    }
}
