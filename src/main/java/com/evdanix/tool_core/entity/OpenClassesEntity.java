/*
 * Holds one scheduled class, with a getter and setter per field and value-based identity. toString
 * prints all twenty fields, equals compares two printed strings through
 * CommonUtils2.isStringEqual, and hashCode hashes that same string. Only getPaperId changes its
 * value, turning null into ""; every other getter returns the field as stored.
 */
package com.evdanix.tool_core.entity;

import app.util.CommonUtils2;

/**
 *描述  开课表的实体类
 *
 */
public class OpenClassesEntity {
    private long id;
    private String title;
    private String teacherName;
    /**
     * startDate is a long while startTime and endTime are strings; each is stored as given, with
     * no conversion between them.
     */
    private long startDate;
    private String startTime;
    private String endTime ;
    private String liveId ;
    private String ccliveId ;
    private String recordRoomId ;
    private String livePicUrl;
    private int subscribeNum;
    private int operatorCompany ;
    /**
     * states and state are two separate ints with their own getters and setters, and both take
     * part in equality.
     */
    private int states ;
    private int state ;
    private long skuId ;
    private String ccPlaybackId ;
    private String authorityUserId ;
    private String paperId ;
    private String teacherOriImg ;
    private int redpackNotice ;


    public String getAuthorityUserId() {
        return authorityUserId;
    }

    public String getCcPlaybackId() {
        return ccPlaybackId;
    }

    public String getCcliveId() {
        return ccliveId;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getId() {
        return id;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getLivePicUrl() {
        return livePicUrl;
    }

    public int getOperatorCompany() {
        return operatorCompany;
    }

    /**
     * For example, with paperId null this returns "", but toString still prints paperId='null'. An
     * entity holding null and one holding "" therefore give the same getPaperId yet are not equal.
     */
    public String getPaperId() {
        return paperId==null?"":paperId;
    }

    public String getRecordRoomId() {
        return recordRoomId;
    }

    public int getRedpackNotice() {
        return redpackNotice;
    }

    public long getSkuId() {
        return skuId;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    public int getStates() {
        return states;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherOriImg() {
        return teacherOriImg;
    }

    public String getTitle() {
        return title;
    }

    public void setAuthorityUserId(String authorityUserId) {
        this.authorityUserId = authorityUserId;
    }

    public void setCcPlaybackId(String ccPlaybackId) {
        this.ccPlaybackId = ccPlaybackId;
    }

    public void setCcliveId(String ccliveId) {
        this.ccliveId = ccliveId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setLivePicUrl(String livePicUrl) {
        this.livePicUrl = livePicUrl;
    }

    public void setOperatorCompany(int operatorCompany) {
        this.operatorCompany = operatorCompany;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setRecordRoomId(String recordRoomId) {
        this.recordRoomId = recordRoomId;
    }

    public void setRedpackNotice(int redpackNotice) {
        this.redpackNotice = redpackNotice;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public void setSubscribeNum(int subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTeacherOriImg(String teacherOriImg) {
        this.teacherOriImg = teacherOriImg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // All twenty fields appear, so equality and hashing cover every field; any field added
        // later must also be printed here to count.
        return "OpenClassesEntity{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", teacherName='" + teacherName + '\'' +
                ", startDate=" + startDate +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", liveId='" + liveId + '\'' +
                ", ccliveId='" + ccliveId + '\'' +
                ", recordRoomId='" + recordRoomId + '\'' +
                ", livePicUrl='" + livePicUrl + '\'' +
                ", subscribeNum=" + subscribeNum +
                ", operatorCompany=" + operatorCompany +
                ", states=" + states +
                ", state=" + state +
                ", skuId=" + skuId +
                ", ccPlaybackId='" + ccPlaybackId + '\'' +
                ", authorityUserId='" + authorityUserId + '\'' +
                ", paperId='" + paperId + '\'' +
                ", teacherOriImg='" + teacherOriImg + '\'' +
                ", redpackNotice=" + redpackNotice +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        // Null and objects of other types compare unequal; subclass instances pass instanceof and
        // are compared by their own toString.
        if (obj==null)return false;
        if (obj instanceof OpenClassesEntity){
            // For example, two entries with the same id but different subscribeNum print different
            // strings and so are unequal.
            return CommonUtils2.isStringEqual(((OpenClassesEntity) obj).toString(),toString());
        }else {
            return false;
        }

    }

    @Override
    public int hashCode() {
        // The hash follows mutable fields. Changing an entry after adding it to a HashSet, or
        // using it as a HashMap key, moves its hash, and the entry can no longer be found.
        return toString().hashCode();
    }
}
