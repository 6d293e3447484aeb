/*
 * Plain holder for one homework paper record: course, schedule and paper ids, the user's paper id,
 * a status code, accuracy and time spent. Each field is set and read directly through its accessor
 * pair with no checks.
 */
package com.evdanix.qbank.bean;

public class HomeWorkEntity {
    /**
     * No range is enforced, so any double passes through setAccuracy unchanged.
     */
    private double accuracy;	//"正确率",
    private String courseId;	//"课程id",
    private long paperId;	//"套卷id",
    private String scheduleId;	//"排期id",
    /**
     * Being a primitive int, an unset status reads as 0, not null, so a missing value cannot be
     * told apart from an explicit 0.
     */
    private int status;	//"状态 状态(null:未做,1:开始做,2:暂停中,3:交卷未满分,4:一次性交卷,5:交卷满分)",
    private long totalTime;	//"用时时长",
    private String userPaperId;	//"用户试卷ID"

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
