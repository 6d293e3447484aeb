/*
 * Holds one mock exam entry with its live class details, such as room and video identifiers, class
 * and exam times, and a list of per-class exam records, as a plain serializable bean filled
 * through setters. Most String getters turn a null field into an empty string so callers can use
 * the value without a null check. The exceptions are ccLiveId, classStartTime and classEndTime,
 * which come back as stored and may be null. The record list getter never returns null either. No
 * setter checks or converts its argument.
 */
package com.evdanix.mock.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of this bean succeeds only if the ClassMockExamRecordBean objects and the
 * list implementation held in classMockExamRecord are serializable too.
 */
public class OpenMockExamBean implements Serializable {
    private int appointmentNum;
    private int authorityUserId;
    private String ccLiveId;
    private String ccRoomId;
    /**
     * classDate, examStartTime, examEndTime and reportTime are stored as long values, while the
     * class start and end times are strings; nothing here converts between the two forms.
     */
    private long classDate;
    private String classEndTime;
    private int classId;
    /**
     * Package-private, unlike the other fields, so classes in this package can read or replace it
     * directly and get null where the getter would give an empty list.
     */
    List<ClassMockExamRecordBean> classMockExamRecord;
    private String classStartTime;
    private String coverUrl;
    private long examEndTime;
    private long examStartTime;
    private String genseeId;
    private int id;
    private int isAppointment;
    private String liveRoomSignature;
    private int mockExamId;
    private String name;
    private int openMockExamId;
    private int paperId;
    private String playPass;
    private String pptUrl;
    private int redpackNotice;
    private long reportTime;
    private int states;
    private int talkType;
    private String teacherName;
    private int type;
    private String videoId;

    public int getAppointmentNum() {
        return this.appointmentNum;
    }

    public int getAuthorityUserId() {
        return this.authorityUserId;
    }

    /**
     * Unlike most String getters here, this returns null when the field was never set.
     */
    public String getCcLiveId() {
        return this.ccLiveId;
    }

    /**
     * An unset room id reads as "", so a caller testing for null never sees the unset case and
     * should test isEmpty instead.
     */
    public String getCcRoomId() {
        return this.ccRoomId == null ? "" : this.ccRoomId;
    }

    public long getClassDate() {
        return this.classDate;
    }

    /**
     * Returns the stored string, possibly null.
     */
    public String getClassEndTime() {
        return this.classEndTime;
    }

    public int getClassId() {
        return this.classId;
    }

    /**
     * When the field is null, a fresh empty ArrayList is returned on each call and is not stored,
     * so adding to it leaves the bean unchanged; use setClassMockExamRecord to attach records.
     * When the field is set, the same list instance is returned, so edits made through it do reach
     * the bean.
     */
    public List<ClassMockExamRecordBean> getClassMockExamRecord() {
        return this.classMockExamRecord == null ? new ArrayList<>() : this.classMockExamRecord;
    }

    /**
     * No empty-string default here either.
     */
    public String getClassStartTime() {
        return this.classStartTime;
    }

    public String getCoverUrl() {
        return this.coverUrl == null ? "" : this.coverUrl;
    }

    public long getExamEndTime() {
        return this.examEndTime;
    }

    public long getExamStartTime() {
        return this.examStartTime;
    }

    public String getGenseeId() {
        return this.genseeId == null ? "" : this.genseeId;
    }

    public int getId() {
        return this.id;
    }

    public int getIsAppointment() {
        return this.isAppointment;
    }

    public String getLiveRoomSignature() {
        return this.liveRoomSignature == null ? "" : this.liveRoomSignature;
    }

    public int getMockExamId() {
        return this.mockExamId;
    }

    public String getName() {
        return this.name == null ? "" : this.name;
    }

    public int getOpenMockExamId() {
        return this.openMockExamId;
    }

    public int getPaperId() {
        return this.paperId;
    }

    public String getPlayPass() {
        return this.playPass == null ? "" : this.playPass;
    }

    public String getPptUrl() {
        return this.pptUrl == null ? "" : this.pptUrl;
    }

    public int getRedpackNotice() {
        return this.redpackNotice;
    }

    public long getReportTime() {
        return this.reportTime;
    }

    public int getStates() {
        return this.states;
    }

    public int getTalkType() {
        return this.talkType;
    }

    public String getTeacherName() {
        return this.teacherName == null ? "" : this.teacherName;
    }

    public int getType() {
        return this.type;
    }

    public String getVideoId() {
        return this.videoId == null ? "" : this.videoId;
    }

    public void setAppointmentNum(int appointmentNum) {
        this.appointmentNum = appointmentNum;
    }

    public void setAuthorityUserId(int authorityUserId) {
        this.authorityUserId = authorityUserId;
    }

    public void setCcLiveId(String ccLiveId) {
        this.ccLiveId = ccLiveId;
    }

    public void setCcRoomId(String ccRoomId) {
        this.ccRoomId = ccRoomId;
    }

    public void setClassDate(long classDate) {
        this.classDate = classDate;
    }

    public void setClassEndTime(String classEndTime) {
        this.classEndTime = classEndTime;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to that list show
     * up through this bean.
     */
    public void setClassMockExamRecord(List<ClassMockExamRecordBean> classMockExamRecord) {
        this.classMockExamRecord = classMockExamRecord;
    }

    public void setClassStartTime(String classStartTime) {
        this.classStartTime = classStartTime;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setExamEndTime(long examEndTime) {
        this.examEndTime = examEndTime;
    }

    public void setExamStartTime(long examStartTime) {
        this.examStartTime = examStartTime;
    }

    public void setGenseeId(String genseeId) {
        this.genseeId = genseeId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsAppointment(int isAppointment) {
        this.isAppointment = isAppointment;
    }

    public void setLiveRoomSignature(String liveRoomSignature) {
        this.liveRoomSignature = liveRoomSignature;
    }

    public void setMockExamId(int mockExamId) {
        this.mockExamId = mockExamId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenMockExamId(int openMockExamId) {
        this.openMockExamId = openMockExamId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public void setPlayPass(String playPass) {
        this.playPass = playPass;
    }

    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }

    public void setRedpackNotice(int redpackNotice) {
        this.redpackNotice = redpackNotice;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public void setTalkType(int talkType) {
        this.talkType = talkType;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
