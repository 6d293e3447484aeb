/*
 * Serializable bean for one live course, as the LiveApi list calls return it, with plain getters
 * and setters. It carries two separate status fields. state is the subscription flag, read and
 * written as a boolean through isSubscribe and setSubscribe. states is the course lifecycle and
 * uses the STATE_NOT_START, STATE_LIVING and STATE_END constants. Being Serializable, an instance
 * can be put whole into an Intent or Bundle.
 */
package com.evdanix.openlive.bean;

import java.io.Serializable;

public class OpenLive implements Serializable {
    /**
     * These three values describe the states field (course lifecycle), not the subscription field
     * state.
     */
    public static final int STATE_NOT_START = 0;
    public static final int STATE_LIVING = 1;
    public static final int STATE_END = 2;


    private String authorityUserId;//CC授权密钥
    private String ccPlaybackId;//CC回放房间ID
    private String ccliveId;//CC直播房间号
    private String endTime;//结束时间
    private String hasQuizz;//是否有随堂测
    private int id;//ID
    private String liveId;//直播ID
    private String livePicUrl;//直播封面
    private int operatorCompany;//运营商编号
    private String paperId;//测试卷ID
    private String recordRoomId;//直播回放房间号
    /**
     * startDate is a numeric date, while startTime and endTime are kept as strings exactly as
     * received.
     */
    private long startDate;//日期
    private String startTime;//开始时间
    /**
     * Subscription flag: 1 means subscribed, 0 means not. Do not confuse it with states below.
     */
    private int state;//预约状态（0 未预约 1 已预约）
    private int states;//状态（0 未开课 1 直播中 2 已结课）
    private int subscribeNum;//预约数量
    private String teacherName;//讲师
    private String teacherOriImg;//讲师头像
    private String title;//标题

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

    public String getHasQuizz() {
        return hasQuizz;
    }

    public int getId() {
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

    public String getPaperId() {
        return paperId;
    }

    public String getRecordRoomId() {
        return recordRoomId;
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
        // Multiplying by one leaves the stored count unchanged, so this returns the same value as
        // getTrueSubscribeNum.
        return subscribeNum * 1;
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

    public int getTrueSubscribeNum() {
        return subscribeNum;
    }

    public boolean isSubscribe() {
        // Only exactly 1 counts as subscribed; any other stored value, such as 0 or 2, reads as
        // false.
        return state == 1;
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

    public void setHasQuizz(String hasQuizz) {
        this.hasQuizz = hasQuizz;
    }

    public void setId(int id) {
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

    public void setSubscribe(boolean state) {
        // Writes 1 or 0 into state, so it round-trips with isSubscribe. The lifecycle field states
        // is left untouched.
        this.state = state ? 1 : 0;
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
}
