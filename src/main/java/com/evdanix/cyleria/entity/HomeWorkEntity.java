/*
 * Holds one homework result: an accuracy value, course and schedule ids, a paper id, a status, a
 * total time and the id of the answer record. It has plain getters and setters only.
 */
package com.evdanix.cyleria.entity;

import java.io.Serializable;

/**
 * Implements Serializable so instances can go through Java serialization; every field is a
 * primitive or a String, so each serializes directly.
 */
public class HomeWorkEntity implements Serializable {
    private double accuracy;//准确率
    private String courseId;
    private long paperId;//试卷id
    private String scheduleId;
    private int status;
    private long totalTime;
    /**
     * Kept as a String while paperId is a long, so the two ids cannot be compared or swapped
     * without converting one of them.
     */
    private String userPaperId;//做题记录id

    public double getAccuracy() {
        return accuracy;
    }

    public String getCourseId() {
        return courseId;
    }

    public long getPaperId() {
        return paperId;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public int getStatus() {
        return status;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setPaperId(long paperId) {
        this.paperId = paperId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }
}
