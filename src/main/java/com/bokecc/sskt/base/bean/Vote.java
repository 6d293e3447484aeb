/*
 * Describes a vote by id, creator id, option count and choice type, all set and read through plain
 * accessors.
 */
package com.bokecc.sskt.base.bean;

public class Vote {
    /**
     * These are the values meant for mVoteType. setVoteType does not check its argument, so any
     * int can be stored, and code comparing against these constants must handle other values.
     */
    public static final int SINGLE = 0x00; //单选投票
    public static final int Multiple = 0x01; //多选投票
    
    private String mPublisherId;      //投票创建人ID
    private int mVoteCount;           //投票项数目
    private String mVoteId;           //投票ID
    private int mVoteType;            //投票类型: 0-单选 1-多选
    
    public String getPublisherId() {
        return mPublisherId;
    }
    public int getVoteCount() {
        return mVoteCount;
    }
    public String getVoteId() {
        return mVoteId;
    }
    public int getVoteType() {
        return mVoteType;
    }
    public void setPublisherId(String publisherId) {
        this.mPublisherId = publisherId;
    }
    public void setVoteCount(int voteCount) {
        this.mVoteCount = voteCount;
    }
    public void setVoteId(String voteId) {
        this.mVoteId = voteId;
    }
    public void setVoteType(int voteType) {
        this.mVoteType = voteType;
    }

}
