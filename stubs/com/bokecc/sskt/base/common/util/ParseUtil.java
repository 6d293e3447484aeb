package com.bokecc.sskt.base.common.util;

import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.ChatMsgHistory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the interactive-class SDK's parse helper (not available): reads a reply text as a
 * JSON object; a room-join reply gives the (plain) join bean; a chat-history array gives its messages.
 */
public class ParseUtil {

    public static JSONObject getJsonObj(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static CCInteractBean parseLogin(JSONObject json) {
        return new CCInteractBean();
    }

    public static ChatMsgHistory parseChatHistory(JSONArray chatLog) {
        ChatMsgHistory history = new ChatMsgHistory();
        for (int i = 0; i < chatLog.length(); i++) {
            JSONObject item = chatLog.optJSONObject(i);
            if (item == null) {
                continue;
            }
            ChatMsgHistory.ChatMsg msg = new ChatMsgHistory.ChatMsg();
            msg.userId = item.optString("userId");
            msg.userName = item.optString("userName");
            msg.userRole = item.optString("userRole");
            msg.content = item.optString("content");
            msg.time = item.optString("time");
            history.getChatMsgs().add(msg);
        }
        return history;
    }
}
