/*
 * Data holder for one upload record. Every field is a primitive except lectureType, so unset
 * numbers go out as 0, and getters and setters do no checking or conversion.
 */
package com.evdanix.cyleria.entity;

/**
 * One watch record as uploaded to classes/uploadClassRecord.
 */
public class RecordUploadEntity {
    /**
     * Four int ids tie this record to itself, the student, the class and the schedule course; each
     * reads as 0 when unset.
     */
    private int id;
    private int studentId;
    private int classId;
    private int classScheduleCourseId;
    private int type;
    /**
     * videoLength, watchProgress and maxProgress are independent ints. No setter keeps
     * watchProgress at or below maxProgress, or either of them at or below videoLength.
     */
    private int videoLength;
    private int watchProgress;
    private int maxProgress;
    /**
     * An int flag rather than a boolean, so any int value passes through as set.
     */
    private int isFinish;
    private int platform;
    private int source;
    /**
     * The only long field; no unit or clock is applied here.
     */
    private long updateTime;
    /**
     * A String, unlike the int type field, so the two are set separately.
     */
    private String lectureType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getClassScheduleCourseId() {
        return classScheduleCourseId;
    }

    public void setClassScheduleCourseId(int classScheduleCourseId) {
        this.classScheduleCourseId = classScheduleCourseId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }

    public int getWatchProgress() {
        return watchProgress;
    }

    public void setWatchProgress(int watchProgress) {
        this.watchProgress = watchProgress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getLectureType() {
        return lectureType;
    }

    public void setLectureType(String lectureType) {
        this.lectureType = lectureType;
    }
}
