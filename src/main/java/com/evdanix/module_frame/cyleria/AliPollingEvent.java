/*
 * A mutable holder for a playback position and duration, the class, course, lecture and chapter
 * ids they belong to, and an isBack flag. Every field has a plain getter and setter, and units are
 * not fixed here.
 */
package com.evdanix.module_frame.cyleria;

public class AliPollingEvent {
    private int position;
    private int duration;
    private int classId;
    private int courseId;
    private int lectureId;
    private int chapterId;
    /**
     * Defaults to false; only the seven-argument constructor or setBack can make it true.
     */
    private boolean isBack = false;

    /**
     * Six-argument form that leaves isBack at its default of false.
     */
    public AliPollingEvent(int position, int duration, int classId, int courseId, int lectureId, int chapterId) {
        this.position = position;
        this.duration = duration;
        this.classId = classId;
        this.courseId = courseId;
        this.lectureId = lectureId;
        this.chapterId = chapterId;
    }

    /**
     * Same as the six-argument form but also sets isBack.
     */
    public AliPollingEvent(int position, int duration, int classId, int courseId, int lectureId, int chapterId, boolean isBack) {
        this.position = position;
        this.duration = duration;
        this.classId = classId;
        this.courseId = courseId;
        this.lectureId = lectureId;
        this.chapterId = chapterId;
        this.isBack = isBack;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getLectureId() {
        return lectureId;
    }

    public void setLectureId(int lectureId) {
        this.lectureId = lectureId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public boolean isBack() {
        return isBack;
    }

    /**
     * The getter is named isBack and the setter setBack, as is usual for a boolean property.
     */
    public void setBack(boolean back) {
        isBack = back;
    }
}
