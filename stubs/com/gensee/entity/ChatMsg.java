// Stand-in for the Gensee live/replay SDK (com.gensee): a plain stand-in that lets the code run; it joins no room and plays no video.
package com.gensee.entity;

public class ChatMsg {
    private String content;
    private String richText;
    private int chatMsgType;
    private String id;
    private long senderId;
    private String sender;
    private int senderRole;

    public ChatMsg() {
    }

    public ChatMsg(String content, String richText, int chatMsgType, String id) {
        this.content = content;
        this.richText = richText;
        this.chatMsgType = chatMsgType;
        this.id = id;
    }

    public String getContent() { return content; }

    public String getRichText() { return richText; }

    public String getId() { return id; }

    public String getSenderid() { return String.valueOf(senderId); }

    public void setSenderId(long senderId) { this.senderId = senderId; }

    public String getSender() { return sender; }

    public void setSender(String sender) { this.sender = sender; }

    public int getSenderRole() { return senderRole; }
}
