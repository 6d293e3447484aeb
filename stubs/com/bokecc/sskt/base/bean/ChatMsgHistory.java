package com.bokecc.sskt.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the interactive-class SDK's bean `ChatMsgHistory` (the room's chat history, one entry
 * a message of the reply's "chatLog" array). The SDK is not available; `ChatHistoryRequest` in
 * src/main/java names this type and `ParseUtil.parseChatHistory` fills it.
 */
public class ChatMsgHistory {

    /** One message of the history. */
    public static class ChatMsg {
        public String userId;
        public String userName;
        public String userRole;
        public String content;
        public String time;
    }

    private final List<ChatMsg> chatMsgs = new ArrayList<>();

    public List<ChatMsg> getChatMsgs() {
        return chatMsgs;
    }
}
