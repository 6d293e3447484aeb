/*
 * Serializable data holder for one class mock exam entry: identifiers, live-room fields, schedule
 * values, state and type codes, and one nested ClassMockExamRecordBean. Every field has a plain
 * getter and setter with no validation. Three String getters, for liveRoomSignature, pptUrl and
 * teacherName, turn null into an empty string. The other getters return fields as stored, so other
 * Strings may be null. Schedule values are split between long fields (classDate, examStartTime,
 * examEndTime, reportTime) and String fields (classStartTime, classEndTime).
 */
package com.evdanix.mock.entity;

import java.io.Serializable;

public class ClassMockExamsBean implements Serializable {
    private int authorityUserId;
    private String ccLiveId;
    private String ccRoomId;
    /**
     * A long, unlike classStartTime and classEndTime, which are kept as strings.
     */
    private long classDate;
    private String classEndTime;
    private int classId;
    /**
     * For Java serialization of this bean to succeed, this nested object must also be serializable
     * whenever it is non-null.
     */
    private ClassMockExamRecordBean classMockExamRecordBean;
    private String classStartTime;
    private long examEndTime;
    private long examStartTime;
    private String genseeId;
    private int id;
    private String liveRoomSignature;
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

    public int getAuthorityUserId() {
        return authorityUserId;
    }

    public String getCcLiveId() {
        return ccLiveId;
    }

    public String getCcRoomId() {
        return ccRoomId;
    }

    public long getClassDate() {
        return classDate;
    }

    public String getClassEndTime() {
        return classEndTime;
    }

    public int getClassId() {
        return classId;
    }

    public ClassMockExamRecordBean getClassMockExamRecordBean() {
        return classMockExamRecordBean;
    }

    public String getClassStartTime() {
        return classStartTime;
    }

    public long getExamEndTime() {
        return examEndTime;
    }

    public long getExamStartTime() {
        return examStartTime;
    }

    /**
     * Returns the stored value, so callers can get null here, unlike the three substituting
     * getters.
     */
    public String getGenseeId() {return genseeId;}

    public int getId() {
        return id;
    }

    public String getLiveRoomSignature() {
        // Substitutes an empty string for null so callers need no null check; the setter still
        // stores null as given.
        return liveRoomSignature == null ? "" : liveRoomSignature;
    }
    public String getName() {
        return name;
    }
    public int getOpenMockExamId() {
        return openMockExamId;
    }

    public int getPaperId() {
        return paperId;
    }

    public String getPlayPass() {return playPass;}

    public String getPptUrl() {
        // Same null-to-empty rule as getLiveRoomSignature.
        return pptUrl == null?"":pptUrl;
    }

    public int getRedpackNotice() {return redpackNotice;}

    public long getReportTime() {return reportTime;}

    public int getStates() {return states;}

    public int getTalkType() {
        return talkType;
    }

    public String getTeacherName() {
        // Same null-to-empty rule as getLiveRoomSignature.
        return teacherName == null? "" : teacherName;
    }

    public int getType() {return type;}

    public String getVideoId() {return videoId;}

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
     * Stores the given reference, so later changes to that object are seen through this bean.
     */
    public void setClassMockExamRecordBean(ClassMockExamRecordBean classMockExamRecordBean) {
        this.classMockExamRecordBean = classMockExamRecordBean;
    }

    public void setClassStartTime(String classStartTime) {
        this.classStartTime = classStartTime;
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

    public void setLiveRoomSignature(String liveRoomSignature) {
        this.liveRoomSignature = liveRoomSignature;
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

    /**
     * Accepts any int; no range of states is enforced here.
     */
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
