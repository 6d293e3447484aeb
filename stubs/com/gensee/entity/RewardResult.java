// Stand-in for the Gensee live/replay SDK (com.gensee): a plain stand-in that lets the code run; it joins no room and plays no video.
package com.gensee.entity;

/** A red-packet event of the room ("create" or "grab" step). */
public class RewardResult {
    private String content = "";
    private String step = "";
    private String comment = "";
    private String id = "";
    private long userId;
    private String name = "";
    private int hongbaoType;
    private int duration;
    private long receiverId;
    private String receiver = "";
    private long time;
    private long amount;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getStep() { return step; }
    public void setStep(String step) { this.step = step; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getHongbaoType() { return hongbaoType; }
    public void setHongbaoType(int hongbaoType) { this.hongbaoType = hongbaoType; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public long getReceiverId() { return receiverId; }
    public void setReceiverId(long receiverId) { this.receiverId = receiverId; }
    public String getReceiver() { return receiver; }
    public void setReceiver(String receiver) { this.receiver = receiver; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public long getAmount() { return amount; }
    public void setAmount(long amount) { this.amount = amount; }
}
