/*
 * Serializable record of one course session: schedule, lecture and chapter ids and names, date and
 * time strings, live room and video data, and playback settings. Every field is public and also
 * has a getter and setter, so callers can use either path. Many String getters turn null into "",
 * but getCourseLectureId, getExamPoints, getOrderId and getPlayPass return the raw value, which
 * may be null. The copy constructor and the all-arguments constructor both set every field, so a
 * new field must be added to both.
 */
package com.evdanix.module_frame.cyleria;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape;
 * adding, removing or retyping fields changes it, and data serialized earlier will no longer read
 * back.
 */
public class CourseExtraInfoBean implements Serializable {
    /**
     * Public fields can be read directly, which skips the null-to-"" mapping done by the matching
     * getters.
     */
    public String classDate, startTime, endTime;
    public int type, playType;
    public String classType;
    public int courseType;
    public String authorityUserId;
    public String teacherName;
    public String liveRoomSignature;
    public String orderId;
    public String transNum;
    public int ai;
    //课程表id
    public int scheduleId;
    //基准课程表id
    public int baseScheduleId;
    //课程表 uuid
    public String scheduleUuid;
    public String scheduleLectureName;
    //课程节 uuid
    public String scheduleLectureUuid;

    public int baseScheduleLectureId;
    //章id
    public int scheduleChapterId;
    //基准章id
    public int baseScheduleChapterId;
    public String scheduleChapterName;
    //直播 room id
    public String liveRoomId;
    //视频课媒资id
    public String videoId;
    //课程节课id
    public String courseLectureId;
    /**
     * 视频长度
     */
    public String videoLength;
    public int playerType;
    public String examPoints;
    public int dataTransmissionDuration;
    public String playPass;
    /**
     * getExtra returns "" when this is null.
     */
    public String extra;//额外字段

    public String ccLiveId;//cc直播roomId

    /**
     * Leaves every String field null and every int field 0.
     */
    public CourseExtraInfoBean() {

    }

    /**
     * Copies all fields one by one. All of them are int or String, so later changes to the copy
     * never reach the source object. Passing null throws NullPointerException on the first read.
     */
    public CourseExtraInfoBean(CourseExtraInfoBean data) {
        this.classDate = data.classDate;
        this.startTime = data.startTime;
        this.endTime = data.endTime;
        this.type = data.type;
        this.playType = data.playType;
        this.classType = data.classType;
        this.courseType = data.courseType;
        this.authorityUserId = data.authorityUserId;
        this.teacherName = data.teacherName;
        this.liveRoomSignature = data.liveRoomSignature;
        this.orderId = data.orderId;
        this.transNum = data.transNum;
        this.ai = data.ai;
        this.scheduleId = data.scheduleId;
        this.baseScheduleId = data.baseScheduleId;
        this.scheduleUuid = data.scheduleUuid;
        this.scheduleLectureName = data.scheduleLectureName;
        this.scheduleLectureUuid = data.scheduleLectureUuid;
        this.baseScheduleLectureId = data.baseScheduleLectureId;
        this.scheduleChapterId = data.scheduleChapterId;
        this.baseScheduleChapterId = data.baseScheduleChapterId;
        this.scheduleChapterName = data.scheduleChapterName;
        this.liveRoomId = data.liveRoomId;
        this.videoId = data.videoId;
        this.courseLectureId = data.courseLectureId;
        this.videoLength = data.videoLength;
        this.playerType = data.playerType;
        this.examPoints = data.examPoints;
        this.dataTransmissionDuration = data.dataTransmissionDuration;
        this.playPass = data.playPass;
        this.extra = data.extra;
        this.ccLiveId = data.ccLiveId;
    }

    /**
     * Parameters follow field declaration order. Many neighbouring parameters share the same type,
     * so swapping two of them, such as scheduleId and baseScheduleId, still compiles. Values are
     * stored as given, nulls included.
     */
    public CourseExtraInfoBean(String classDate, String startTime, String endTime, int type, int playType, String classType, int courseType, String authorityUserId, String teacherName, String liveRoomSignature, String orderId, String transNum, int ai, int scheduleId, int baseScheduleId, String scheduleUuid, String scheduleLectureName, String scheduleLectureUuid, int baseScheduleLectureId, int scheduleChapterId, int baseScheduleChapterId, String scheduleChapterName, String liveRoomId, String videoId, String courseLectureId, String videoLength, int playerType, String examPoints, int dataTransmissionDuration, String playPass, String extra, String ccLiveId) {
        this.classDate = classDate;
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
        this.playType = playType;
        this.classType = classType;
        this.courseType = courseType;
        this.authorityUserId = authorityUserId;
        this.teacherName = teacherName;
        this.liveRoomSignature = liveRoomSignature;
        this.orderId = orderId;
        this.transNum = transNum;
        this.ai = ai;
        this.scheduleId = scheduleId;
        this.baseScheduleId = baseScheduleId;
        this.scheduleUuid = scheduleUuid;
        this.scheduleLectureName = scheduleLectureName;
        this.scheduleLectureUuid = scheduleLectureUuid;
        this.baseScheduleLectureId = baseScheduleLectureId;
        this.scheduleChapterId = scheduleChapterId;
        this.baseScheduleChapterId = baseScheduleChapterId;
        this.scheduleChapterName = scheduleChapterName;
        this.liveRoomId = liveRoomId;
        this.videoId = videoId;
        this.courseLectureId = courseLectureId;
        this.videoLength = videoLength;
        this.playerType = playerType;
        this.examPoints = examPoints;
        this.dataTransmissionDuration = dataTransmissionDuration;
        this.playPass = playPass;
        this.extra = extra;
        this.ccLiveId = ccLiveId;
    }

    public int getAi() {
        return ai;
    }

    public void setAi(int ai) {
        this.ai = ai;
    }

    public String getAuthorityUserId() {
        // Same null-to-"" mapping as the other String getters that have it; the stored field stays
        // null.
        return authorityUserId == null ? "" : authorityUserId;
    }

    public void setAuthorityUserId(String authorityUserId) {
        this.authorityUserId = authorityUserId;
    }

    public int getBaseScheduleChapterId() {
        return baseScheduleChapterId;
    }

    public void setBaseScheduleChapterId(int baseScheduleChapterId) {
        this.baseScheduleChapterId = baseScheduleChapterId;
    }

    public int getBaseScheduleId() {
        return baseScheduleId;
    }

    public void setBaseScheduleId(int baseScheduleId) {
        this.baseScheduleId = baseScheduleId;
    }

    public int getBaseScheduleLectureId() {
        return baseScheduleLectureId;
    }

    public void setBaseScheduleLectureId(int baseScheduleLectureId) {
        this.baseScheduleLectureId = baseScheduleLectureId;
    }

    public String getCcLiveId() {
        return ccLiveId == null ? "" : ccLiveId;
    }

    public void setCcLiveId(String ccLiveId) {
        this.ccLiveId = ccLiveId;
    }

    public String getClassDate() {
        return classDate == null ? "" : classDate;
    }

    public void setClassDate(String classDate) {
        this.classDate = classDate;
    }

    public String getClassType() {
        return classType == null ? "" : classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getCourseLectureId() {
        // Returns the stored value unchanged, so it can be null, unlike getVideoId.
        return courseLectureId;
    }

    public void setCourseLectureId(String courseLectureId) {
        this.courseLectureId = courseLectureId;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getDataTransmissionDuration() {
        return dataTransmissionDuration;
    }

    public void setDataTransmissionDuration(int dataTransmissionDuration) {
        this.dataTransmissionDuration = dataTransmissionDuration;
    }

    public String getEndTime() {
        return endTime == null ? "" : endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getExamPoints() {
        // Raw value, possibly null.
        return examPoints;
    }

    public void setExamPoints(String examPoints) {
        this.examPoints = examPoints;
    }

    public String getExtra() {
        return extra == null ? "" : extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getLiveRoomId() {
        return liveRoomId == null ? "" : liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getLiveRoomSignature() {
        return liveRoomSignature == null ? "" : liveRoomSignature;
    }

    public void setLiveRoomSignature(String liveRoomSignature) {
        this.liveRoomSignature = liveRoomSignature;
    }

    public String getOrderId() {
        // Raw value, possibly null; callers need their own null check.
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPlayPass() {
        // Raw value, possibly null.
        return playPass;
    }

    public void setPlayPass(String playPass) {
        this.playPass = playPass;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public int getScheduleChapterId() {
        return scheduleChapterId;
    }

    public void setScheduleChapterId(int scheduleChapterId) {
        this.scheduleChapterId = scheduleChapterId;
    }

    public String getScheduleChapterName() {
        return scheduleChapterName == null ? "" : scheduleChapterName;
    }

    public void setScheduleChapterName(String scheduleChapterName) {
        this.scheduleChapterName = scheduleChapterName;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getScheduleLectureName() {
        return scheduleLectureName == null ? "" : scheduleLectureName;
    }

    public void setScheduleLectureName(String scheduleLectureName) {
        this.scheduleLectureName = scheduleLectureName;
    }

    public String getScheduleLectureUuid() {
        return scheduleLectureUuid == null ? "" : scheduleLectureUuid;
    }

    public void setScheduleLectureUuid(String scheduleLectureUuid) {
        this.scheduleLectureUuid = scheduleLectureUuid;
    }

    public String getScheduleUuid() {
        return scheduleUuid == null ? "" : scheduleUuid;
    }

    public void setScheduleUuid(String scheduleUuid) {
        this.scheduleUuid = scheduleUuid;
    }

    public String getStartTime() {
        return startTime == null ? "" : startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTeacherName() {
        return teacherName == null ? "" : teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTransNum() {
        return transNum == null ? "" : transNum;
    }

    public void setTransNum(String transNum) {
        this.transNum = transNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideoId() {
        // Returns "" when unset, so callers can use it without a null check.
        return videoId == null ? "" : videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoLength() {
        // Gives "" for null. Passing that "" to AudioInfo.setVideoLength stores "0" there.
        return videoLength == null ? "" : videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }
}
