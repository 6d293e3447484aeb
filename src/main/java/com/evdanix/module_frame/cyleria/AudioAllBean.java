/*
 * Holds the audio playback parameters for the current course as one process-wide instance.
 * getInstance creates it lazily, and setInstance can put a different instance in its place. Most
 * fields belong to the instance, but the AudioInfo list is static. As a result, getInfo and
 * setInfo act on one list shared by every instance, and replacing the instance does not reset it.
 * Many fields are public as well as having accessors, so they can be changed without going through
 * the setters.
 */
package com.evdanix.module_frame.cyleria;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频参数
 */
public class AudioAllBean {

    private int courseType;
    public long studentClassId;  //班级id
    public String orderId;
    public int scheduleId;     //报班skuId

    public int baseScheduleId;
    public int baseScheduleChapterId;
    public int baseScheduleLectureId;


    private int courseId;      //课程ID
    private int classStudentId; //studentId
    private int classCourseType; //班级科目
    private int classId; //班级课程id
    public int scheduleChapterId;  //课程id
    public String scheduleChapterName; //课程名
    private int auditClassId;//大班型Id
    public String transNum;  //正式课ID
    /**
     * Static and shared: it starts as an empty list, and setInfo replaces it for every instance.
     * After setInfo(null), getInfo returns null.
     */
    private static List<AudioInfo> info = new ArrayList<>();
    /**
     * The shared instance returned by getInstance; it stays null until the first getInstance call
     * or a setInstance call.
     */
    private static AudioAllBean mAudioAllBean;
    public String examPoints;
    public String scheduleUuid;
    public String scheduleLectureName;
    public String scheduleLectureUuid;
    private boolean isCache;
    private int aiStatus;
    /**
     * With the constructor private, new instances can only come from getInstance. setInstance can
     * therefore only put back an instance obtained earlier, or null.
     */
    private AudioAllBean() {}

    public int getScheduleId() {
        return scheduleId;
    }

    public String getScheduleUuid() {
        return scheduleUuid;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setScheduleUuid(String scheduleUuid) {
        this.scheduleUuid = scheduleUuid;
    }

    /**
     * Passing null makes the next getInstance build a fresh instance with default field values,
     * while the static info list is left as it was.
     */
    public static void setInstance(AudioAllBean audioAllBean) {
        AudioAllBean.mAudioAllBean = audioAllBean;
    }

    /**
     * The first null check avoids taking the lock once the instance exists. The second, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static AudioAllBean getInstance() {
        if (mAudioAllBean == null) {
            synchronized (AudioAllBean.class) {
                if (mAudioAllBean == null)
                    mAudioAllBean = new AudioAllBean();
            }
        }
        return mAudioAllBean;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getClassStudentId() {
        return classStudentId;
    }

    public void setClassStudentId(int classStudentId) {
        this.classStudentId = classStudentId;
    }

    public int getClassCourseType() {
        return classCourseType;
    }

    public void setClassCourseType(int classCourseType) {
        this.classCourseType = classCourseType;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getScheduleChapterId() {
        return scheduleChapterId;
    }

    public void setScheduleChapterId(int scheduleChapterId) {
        this.scheduleChapterId = scheduleChapterId;
    }

    public String getScheduleChapterName() {
        return scheduleChapterName;
    }

    public void setScheduleChapterName(String scheduleChapterName) {
        this.scheduleChapterName = scheduleChapterName;
    }

    public int getAuditClassId() {
        return auditClassId;
    }

    public void setAuditClassId(int auditClassId) {
        this.auditClassId = auditClassId;
    }

    public String getTransNum() {
        return transNum;
    }

    public void setTransNum(String transNum) {
        this.transNum = transNum;
    }

    /**
     * Returns the static list, so the result is the same whichever instance is asked.
     */
    public List<AudioInfo> getInfo() {
        return info;
    }

    /**
     * Assigns the static field, so the new list is seen by every instance.
     */
    public void setInfo(List<AudioInfo> info) {
        AudioAllBean.info = info;
    }

    public String getExamPoints() {
        return examPoints;
    }

    public void setExamPoints(String examPoints) {
        this.examPoints = examPoints;
    }

    public String getScheduleLectureUuid() {
        return scheduleLectureUuid;
    }

    public void setScheduleLectureUuid(String scheduleLectureUuid) {
        this.scheduleLectureUuid = scheduleLectureUuid;
    }

    public String getScheduleLectureName() {
        return scheduleLectureName;
    }

    public void setScheduleLectureName(String scheduleLectureName) {
        this.scheduleLectureName = scheduleLectureName;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public long getStudentClassId() {
        return studentClassId;
    }

    public void setStudentClassId(long studentClassId) {
        this.studentClassId = studentClassId;

    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getBaseScheduleId() {
        return baseScheduleId;
    }

    public void setBaseScheduleId(int baseScheduleId) {
        this.baseScheduleId = baseScheduleId;
    }

    public int getBaseScheduleChapterId() {
        return baseScheduleChapterId;
    }

    public void setBaseScheduleChapterId(int baseScheduleChapterId) {
        this.baseScheduleChapterId = baseScheduleChapterId;
    }

    public int getBaseScheduleLectureId() {
        return baseScheduleLectureId;
    }

    public void setBaseScheduleLectureId(int baseScheduleLectureId) {
        this.baseScheduleLectureId = baseScheduleLectureId;
    }

    public int getAiStatus() {
        return aiStatus;
    }

    public void setAiStatus(int aiStatus) {
        this.aiStatus = aiStatus;
    }
}
