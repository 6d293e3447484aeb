/*
 * Data holder for one feedback entry with plain getters and setters and no checks, so missing
 * texts read as null and missing times as 0.
 */
package com.evdanix.cyleria.entity;

/**
 * The student's latest complaint and the service team's answer, shown for rating on the class home.
 */
public class FeedbackBean {
    private int id;
    private String content;
    private String feedback;
    /**
     * Both times are raw longs; the holder neither formats them nor keeps createTime before
     * updateTime.
     */
    private long createTime;
    private long updateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
