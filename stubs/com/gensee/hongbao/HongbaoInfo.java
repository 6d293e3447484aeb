// Stand-in for the Gensee live/replay SDK (com.gensee): a plain stand-in that lets the code run; it joins no room and plays no video.
package com.gensee.hongbao;

/** A red packet of the room. */
public class HongbaoInfo {
    private String hongbaoId;
    private String comment;
    private long userId;
    private String userName;
    private int type;
    private int timeLimit;
    private long toUser;
    private String toUserName;
    private int createtime;
    private int count;
    private int leftCount;
    private int leftMoney;
    private int moneySum;
    private int state;

    public String getHongbaoId() { return hongbaoId; }
    public void setHongbaoId(String hongbaoId) { this.hongbaoId = hongbaoId; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getTimeLimit() { return timeLimit; }
    public void setTimeLimit(int timeLimit) { this.timeLimit = timeLimit; }
    public long getToUser() { return toUser; }
    public void setToUser(long toUser) { this.toUser = toUser; }
    public String getToUserName() { return toUserName; }
    public void setToUserName(String toUserName) { this.toUserName = toUserName; }
    public int getCreatetime() { return createtime; }
    public void setCreatetime(int createtime) { this.createtime = createtime; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public int getLeftCount() { return leftCount; }
    public void setLeftCount(int leftCount) { this.leftCount = leftCount; }
    public int getLeftMoney() { return leftMoney; }
    public void setLeftMoney(int leftMoney) { this.leftMoney = leftMoney; }
    public int getMoneySum() { return moneySum; }
    public void setMoneySum(int moneySum) { this.moneySum = moneySum; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
}
