/*
 * Mutable record of one course's homework attempt, holding course name and id, status, timings,
 * accuracy, paper and schedule ids, and a boolean flag. Each field has a getter and setter with no
 * validation.
 */
package com.evdanix.cyleria.entity;

public class ClassLearnHWorkBean {

    private String courseName;
    private int status;
    /**
     * dotime is a long while doTitleTime is a String; they are separate fields and nothing here
     * converts between them.
     */
    private long dotime;
    private long currentLectureId;
    private String doTitleTime;
    /**
     * accuracy is stored exactly as given, with no range check.
     */
    private double accuracy;
    private String userPaperId;
    private int totalTime;
    private String scheduleId;
    private String courseId;
    /**
     * The accessors are isAItype() and setAItype(), so a bean introspector derives the property
     * name AItype, while a mapper that reads fields directly sees isAItype.
     */
    private boolean isAItype;

    public double getAccuracy() {
        return accuracy;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public long getCurrentLectureId() {
        return currentLectureId;
    }

    public String getDoTitleTime() {
        return doTitleTime;
    }

    public long getDotime() {
        return dotime;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public int getStatus() {
        return status;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public String getUserPaperId() {
        return userPaperId;
    }

    public boolean isAItype() {
        return isAItype;
    }

    /**
     * The parameter is named AItype, so the assignment reaches the field isAItype without needing
     * this.
     */
    public void setAItype(boolean AItype) {
        isAItype = AItype;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCurrentLectureId(long currentLectureId) {
        this.currentLectureId = currentLectureId;
    }

    public void setDoTitleTime(String doTitleTime) {
        this.doTitleTime = doTitleTime;
    }

    public void setDotime(long dotime) {
        this.dotime = dotime;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }
}
