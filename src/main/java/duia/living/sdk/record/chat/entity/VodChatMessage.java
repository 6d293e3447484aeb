/*
 * One replay chat message, with plain string fields and their accessors.
 */
package duia.living.sdk.record.chat.entity;

import java.io.Serializable;

/**
 * 回放聊天列表项
 */
public class VodChatMessage implements Serializable{
    /**
     * Parsed as a long for sorting and for offset subtraction, so a value that is not a plain
     * integer cannot be sorted. After processing it holds the time relative to the response's
     * startTime.
     */
    protected String time;
    protected String sender;
    protected String msg;
    protected String sendHeadImg;
    protected String senderId;

    public String getMsg() {
        return msg;
    }

    public String getSendHeadImg() {
        return sendHeadImg;
    }

    public String getSender() {
        return sender;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getTime() {
        return time;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSendHeadImg(String sendHeadImg) {
        this.sendHeadImg = sendHeadImg;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setTime(String time) {
        this.time = time;
    }


}
