/*
 * Represents one message for a user: id, content, a long date, a read flag and read time, a link,
 * a class id, and two String fields kept for older data. It is Serializable, has plain getters and
 * setters, and has a toString that lists every field.
 */
package com.evdanix.cyleria.entity;

import java.io.Serializable;

public class MyNewsBean implements Serializable {

    private int id;                  //消息ID

    private String content;           //消息内容

    private long date;

    private int userId;              //用户ID

    /**
     * The codes are 0 for unread and 1 for read.
     */
    private int readSign;            //标记阅读状态:    0：未读，1：已读

    private String notice;            //旧的数据不显示，兼容老版本

    private long readTime;           //阅读时间 (ts)
    private String del;               //是否删除(旧的数据不显示，兼容老版本)

    private String link;
    private int classId;             //班级id
    /**
     * Prints all ten fields in declaration order with the four String fields in single quotes;
     * equals is not overridden, so two messages with the same id are still distinct objects.
     */
    @Override
    public String toString() {
        return "MyNewsBean{" +
            "id=" + id +
            ", content='" + content + '\'' +
            ", date=" + date +
            ", userId=" + userId +
            ", readSign=" + readSign +
            ", notice='" + notice + '\'' +
            ", readTime=" + readTime +
            ", del='" + del + '\'' +
            ", link='" + link + '\'' +
            ", classId=" + classId +
            '}';
    }

    public int getClassId() {
        return classId;
    }

    public String getContent() {
        return content;
    }

    public long getDate() {
        return date;
    }

    public String getDel() {
        return del;
    }

    public int getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getNotice() {
        return notice;
    }

    public int getReadSign() {
        return readSign;
    }

    public long getReadTime() {
        return readTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDel(String del) {
        this.del = del;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    /**
     * Stores any int; only 0 and 1 have meanings, per the field comment.
     */
    public void setReadSign(int readSign) {
        this.readSign = readSign;
    }

    /**
     * Stored as given; setting readSign does not update it, so callers must set both.
     */
    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
