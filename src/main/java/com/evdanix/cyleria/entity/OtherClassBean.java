/*
 * Serializable data holder for one other class, so it can travel inside an Intent or Bundle. Every
 * field is a primitive or a String and serializes as is. Getters and setters only read and write
 * their fields.
 */
package com.evdanix.cyleria.entity;

import java.io.Serializable;

/**
 * Another class the student can sit in on or has sat in on: the class, its schedule, teacher, dates and download interval. Passed as the "otherClassBean" extra.
 */
public class OtherClassBean implements Serializable {
    /**
     * No serialVersionUID is declared, so the runtime derives one from the class shape and any
     * field change alters it. Adding a non-serializable field would stop the bean from being
     * passed as an extra.
     */
    private int classId;
    private String classNo;
    private int classScheduleId;
    private String baseScheduleUuid;
    /**
     * The date is kept as text while completeEndTime is a long, so the two cannot be compared
     * without parsing classDate.
     */
    private String classDate;
    private long completeEndTime;
    private String username;
    private String teacherSmallImg;
    private int downloadInterval;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassNo() {
        return classNo;
    }

    public void setClassNo(String classNo) {
        this.classNo = classNo;
    }

    public int getClassScheduleId() {
        return classScheduleId;
    }

    public void setClassScheduleId(int classScheduleId) {
        this.classScheduleId = classScheduleId;
    }

    public String getBaseScheduleUuid() {
        return baseScheduleUuid;
    }

    public void setBaseScheduleUuid(String baseScheduleUuid) {
        this.baseScheduleUuid = baseScheduleUuid;
    }

    public String getClassDate() {
        return classDate;
    }

    public void setClassDate(String classDate) {
        this.classDate = classDate;
    }

    public long getCompleteEndTime() {
        return completeEndTime;
    }

    public void setCompleteEndTime(long completeEndTime) {
        this.completeEndTime = completeEndTime;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTeacherSmallImg() {
        return teacherSmallImg;
    }

    public void setTeacherSmallImg(String teacherSmallImg) {
        this.teacherSmallImg = teacherSmallImg;
    }

    public int getDownloadInterval() {
        return downloadInterval;
    }

    public void setDownloadInterval(int downloadInterval) {
        this.downloadInterval = downloadInterval;
    }
}
