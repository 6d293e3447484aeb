/*
 * Fetches a room's chat log with a GET carrying roomid, userid and key, and turns it through
 * ParseUtil into a ChatMsgHistory for the callback. Success depends on parseChatHistory setting
 * responseCode, because it reads a success flag rather than the base's result field.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.sskt.base.bean.ChatMsgHistory;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.bokecc.sskt.base.common.network.HttpRequestManager.CCRequestListener;
import com.bokecc.sskt.base.common.util.ParseUtil;

public class ChatHistoryRequest extends CCBaseRequest implements CCRequestListener {

    public ChatHistoryRequest(String userId, String roomId,String key,CCRequestCallback<ChatMsgHistory> callback) {
        super(callback);
        HashMap<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("userid",userId);
        params.put("key",key);
        String url = "https://view.example/api/view/info";
        onGet(url, params, this);
    }

    /**
     * Only success true with a chatLog array under datas.meta sets responseCode to 0. A true
     * success with any level missing returns null without a message, and success false records
     * msg; both leave the request reported as failed unless responseCode was already 0.
     */
    public ChatMsgHistory parseChatHistory(JSONObject json) throws Exception {
        ChatMsgHistory chatMsgHistory = null;
        if (json.optBoolean("success")) {
            JSONObject datas = json.optJSONObject("datas");
            if (datas != null) {
                JSONObject meta = datas.optJSONObject("meta");
                if (meta != null) {
                    JSONArray chatLog = meta.optJSONArray("chatLog");
                    if (chatLog != null) {
                        responseCode = 0;
                        chatMsgHistory = ParseUtil.parseChatHistory(chatLog);
                    }
                }
            }
        } else {
            responseMessage = json.optString("msg");
        }
        return chatMsgHistory;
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
        return parseChatHistory(json);
    }
}
