/*
 * Holds one reply record with its topic, author and target fields, all exposed through plain
 * getters and setters. Apart from copying, the only logic is date-based identity. timeToDate turns
 * createTime into a yyyy-MM-dd string, and equals and hashCode compare only that string. Two
 * replies made on the same local calendar day therefore count as equal, whatever their content or
 * ids. A HashSet or HashMap keyed on these beans keeps at most one reply per day.
 */
package com.evdanix.module_frame.cyleria;

import java.text.SimpleDateFormat;

/**
 * 回复bean
 */
public class ReplyMeBean {
    private int id;
    private Object bbsId;
    private int topicId;
    private Object parentReplyId;
    private Object replyId;
    private int replyUserId;
    private String replyUserName;
    private Object replyUserType;
    private Object forUserType;
    private Object forUserId;
    private Object forUserName;
    private Object source;
    private Object replyNum;
    private Object upNum;
    private Object ip;
    private Object address;
    private int delType;
    /**
     * Read as milliseconds since the epoch by timeToDate; it is the only field that equals and
     * hashCode depend on.
     */
    private long createTime;
    private Object isRead;
    private String content;
    private Object sort;
    private Object reason;
    private String topicTitle;
    private int topicType;
    private Object replyUser;
    private Object forUser;
    private Object isPraise;
    private Object replys;
    private int type;
    private int bbsStatus;
    private String topicContent;
    private String classId;
    private long closeDate;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBbsStatus() {
        return bbsStatus;
    }

    public void setBbsStatus(int bbsStatus) {
        this.bbsStatus = bbsStatus;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public long getCloseDate() {
        return closeDate;
    }

    public void setCloseDate(long closeDate) {
        this.closeDate = closeDate;
    }

    /**
     * This is the only declared constructor, so every instance is built from an existing one, and
     * demo must be non-null. Each field is copied by plain assignment. The Object-typed fields,
     * such as replyUser, forUser and replys, therefore point at the same objects as in demo.
     * Mutating one of those shared objects shows through both beans, while assigning a new value
     * to a field on the copy leaves demo unchanged.
     */
    public ReplyMeBean(ReplyMeBean demo) {

        this.id = demo.getId();
        this.bbsId =demo.getBbsId();
        this.topicId = demo.getTopicId();
        this.parentReplyId =demo.getParentReplyId();
        this.replyId =demo.getReplyId();
        this.replyUserId = demo.getReplyUserId();
        this.replyUserName = demo.getReplyUserName();
        this.replyUserType =demo.getReplyUserType();
        this.forUserType =demo.getForUserType();
        this.forUserId =demo.getForUserId();
        this.forUserName =demo.getForUserName();
        this.source =demo.getSource();
        this.replyNum =demo.getReplyNum();
        this.upNum =demo.getUpNum();
        this.ip =demo.getIp();
        this.address =demo.getAddress();
        this.delType = demo.getDelType();
        this.createTime = demo.getCreateTime();
        this.isRead = demo.getIsRead();
        this.content = demo.getContent();
        this.sort =demo.getSort();
        this.reason =demo.getReason();
        this.topicTitle = demo.getTopicTitle();
        this.topicType = demo.getTopicType();
        this.replyUser =demo.getReplyUser();
        this.forUser = demo.getForUser();
        this.isPraise =demo.getIsPraise();
        this.replys = demo.getReplys();
        this.type = demo.getType();
        this.bbsStatus = demo.getBbsStatus();
        this.topicContent = demo.getTopicContent();
        this.classId = demo.getClassId();
        this.closeDate = demo.getCloseDate();
    }


    /**
     * Formats the createTime of the bean passed in, not of this one, as year-month-day in the
     * default time zone; equals calls it once with this and once with the other bean. Example:
     * createTime 86,400,000 is exactly one day after the epoch. That gives 1970-01-02 in UTC, but
     * 1970-01-01 in UTC-5, where the same instant is 19:00 of the previous day.
     */
    public String timeToDate(ReplyMeBean replyMeBean) {

        // 时间戳转换成时间
        long times = replyMeBean.getCreateTime();
        // A new formatter is created on each call, so no SimpleDateFormat instance is shared
        // between calls or threads; the cost is one allocation per equals or hashCode call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The long is boxed to a Long, which DateFormat.format(Object) accepts as a millisecond
        // timestamp.
        String currentDate = sdf.format(times);  // 将时间戳转换为时间
        return currentDate;
    }
    @Override
    public boolean equals(Object obj) {
        // obj must be a non-null ReplyMeBean, because it is cast and handed to timeToDate
        // directly. Two createTime values one millisecond apart compare equal when both fall on
        // the same side of local midnight, and unequal when midnight lies between them.
        if ((timeToDate(ReplyMeBean.this).equals(timeToDate((ReplyMeBean) obj)))) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same day string that equals compares, so beans that are equal always share a
        // hash code. Every reply from one day lands in the same hash bucket.
        return timeToDate(ReplyMeBean.this).hashCode();
    }




    @Override
    protected Object clone() throws CloneNotSupportedException {
        return  super.clone();
    }




    public Object getAddress() {
        return address;
    }

    public Object getBbsId() {
        return bbsId;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDelType() {
        return delType;
    }

    public Object getForUser() {
        return forUser;
    }

    public Object getForUserId() {
        return forUserId;
    }

    public Object getForUserName() {
        return forUserName;
    }

    public Object getForUserType() {
        return forUserType;
    }

    public int getId() {
        return id;
    }

    public Object getIp() {
        return ip;
    }

    public Object getIsPraise() {
        return isPraise;
    }

    public Object getIsRead() {
        return isRead;
    }

    public Object getParentReplyId() {
        return parentReplyId;
    }

    public Object getReason() {
        return reason;
    }

    public Object getReplyId() {
        return replyId;
    }

    public Object getReplyNum() {
        return replyNum;
    }

    public Object getReplyUser() {
        return replyUser;
    }

    public int getReplyUserId() {
        return replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public Object getReplyUserType() {
        return replyUserType;
    }

    public Object getReplys() {
        return replys;
    }

    public Object getSort() {
        return sort;
    }

    public Object getSource() {
        return source;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public int getTopicType() {
        return topicType;
    }

    public Object getUpNum() {
        return upNum;
    }

    public void setAddress(Object address) {
        this.address = address;
    }

    public void setBbsId(Object bbsId) {
        this.bbsId = bbsId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDelType(int delType) {
        this.delType = delType;
    }

    public void setForUser(Object forUser) {
        this.forUser = forUser;
    }

    public void setForUserId(Object forUserId) {
        this.forUserId = forUserId;
    }

    public void setForUserName(Object forUserName) {
        this.forUserName = forUserName;
    }

    public void setForUserType(Object forUserType) {
        this.forUserType = forUserType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIp(Object ip) {
        this.ip = ip;
    }

    public void setIsPraise(Object isPraise) {
        this.isPraise = isPraise;
    }

    public void setIsRead(Object isRead) {
        this.isRead = isRead;
    }

    public void setParentReplyId(Object parentReplyId) {
        this.parentReplyId = parentReplyId;
    }

    public void setReason(Object reason) {
        this.reason = reason;
    }

    public void setReplyId(Object replyId) {
        this.replyId = replyId;
    }

    public void setReplyNum(Object replyNum) {
        this.replyNum = replyNum;
    }

    public void setReplyUser(Object replyUser) {
        this.replyUser = replyUser;
    }

    public void setReplyUserId(int replyUserId) {
        this.replyUserId = replyUserId;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public void setReplyUserType(Object replyUserType) {
        this.replyUserType = replyUserType;
    }

    public void setReplys(Object replys) {
        this.replys = replys;
    }

    public void setSort(Object sort) {
        this.sort = sort;
    }

    public void setSource(Object source) {
        this.source = source;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public void setUpNum(Object upNum) {
        this.upNum = upNum;
    }
}
