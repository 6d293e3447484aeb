/*
 * Adds a chat type and a receiver name to BaseChatMessage, both held as plain fields with
 * unchecked accessors.
 */
package com.evdanix.downtool.gensee.downchat.castchatbiz.vod;

public class ChatMessage extends BaseChatMessage {

    /**
     * 聊天类型，公聊，私聊
     */
    private int chatType;

    /**
     * 送聊某某
     */
    private String receiverName;

    public int getChatType() {
        return chatType;
    }

    public String getReceiverName() {
        return receiverName;
    }

    /**
     * Any int is stored as given; which values mean public or private chat is left to callers.
     */
    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }
}
