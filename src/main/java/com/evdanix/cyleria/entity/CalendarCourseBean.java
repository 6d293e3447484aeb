/*
 * Describes one scheduled class session: its date and times, its course, chapter and lecture ids,
 * its room and video ids, and its state flags. Instances hold plain fields with getters and
 * setters, and day-level beans gather them into lists. getExtra is the only getter that alters a
 * value on read. equals is not overridden, so two beans with the same data are still different
 * objects.
 */
package com.evdanix.cyleria.entity;

/**
 * 课表信息实体类
 */

public class CalendarCourseBean {

    /**
     * The date is held as a long while the start and end times are strings. Nothing here relates
     * them, so any check that the start precedes the end belongs to the caller.
     */
    private long classDate;
    private String startTime;
    private String endTime;
    private String liveRoomId;
    private String videoId;
    private String classRoomType;
    /**
     * Int ids default to 0 when they are never set, so a stored 0 cannot be told apart from a
     * missing value.
     */
    private int teacherId;
    private int type;
    private int classId;
    private String ccRoomId;
    private int state;
    /**
     * Typed as Object, so callers must cast it. toString prints it through its own toString, or as
     * null.
     */
    private Object classSource;
    /**
     * Boolean flags default to false when they are never set.
     */
    private boolean standardClass;
    private String scheduleSerialNum;
    private int standardScheduleId;
    private int standardChapterId;
    private int standardLectureId;
    /**
     * The getter, the setter and the toString label all use this exact spelling.
     */
    private String ectureSerialNum;
    private int courseId;
    private String classTypeName;
    private int chapterId;
    private String chapterName;
    private String courseName;
    /**
     * This may hold null; only getExtra maps it to an empty string.
     */
    private String extra;
    private boolean ai;

    public String getCcRoomId() {
        return ccRoomId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public long getClassDate() {
        return classDate;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassRoomType() {
        return classRoomType;
    }

    public Object getClassSource() {
        return classSource;
    }

    public String getClassTypeName() {
        return classTypeName;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getEctureSerialNum() {
        return ectureSerialNum;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Returns "" instead of null, so after setExtra(null) callers can still call string methods on
     * the result without a null check.
     */
    public String getExtra() {
        return extra == null ? "" : extra;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public String getScheduleSerialNum() {
        return scheduleSerialNum;
    }

    public int getStandardChapterId() {
        return standardChapterId;
    }

    public int getStandardLectureId() {
        return standardLectureId;
    }

    public int getStandardScheduleId() {
        return standardScheduleId;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public int getType() {
        return type;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isAi() {
        return ai;
    }

    public boolean isStandardClass() {
        return standardClass;
    }

    public void setAi(boolean ai) {
        this.ai = ai;
    }

    public void setCcRoomId(String ccRoomId) {
        this.ccRoomId = ccRoomId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setClassDate(long classDate) {
        this.classDate = classDate;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClassRoomType(String classRoomType) {
        this.classRoomType = classRoomType;
    }

    public void setClassSource(Object classSource) {
        this.classSource = classSource;
    }

    public void setClassTypeName(String classTypeName) {
        this.classTypeName = classTypeName;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setEctureSerialNum(String ectureSerialNum) {
        this.ectureSerialNum = ectureSerialNum;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public void setScheduleSerialNum(String scheduleSerialNum) {
        this.scheduleSerialNum = scheduleSerialNum;
    }

    public void setStandardChapterId(int standardChapterId) {
        this.standardChapterId = standardChapterId;
    }

    public void setStandardClass(boolean standardClass) {
        this.standardClass = standardClass;
    }

    public void setStandardLectureId(int standardLectureId) {
        this.standardLectureId = standardLectureId;
    }

    public void setStandardScheduleId(int standardScheduleId) {
        this.standardScheduleId = standardScheduleId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public String toString() {
        // Prints every field except extra, with string fields in single quotes. For example, a
        // bean with classId 5 and no courseName yields "classId=5" and "courseName='null'" within
        // the text.
        return "CalendarCourseBean{" +
                "classTypeName='" + classTypeName + '\'' +
                ", classId=" + classId +
                ", chapterId=" + chapterId +
                ", chapterName='" + chapterName + '\'' +
                ", courseId=" + courseId +
                ", courseName='" + courseName + '\'' +
                ", classDate=" + classDate +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", liveRoomId='" + liveRoomId + '\'' +
                ", videoId='" + videoId + '\'' +
                ", classRoomType='" + classRoomType + '\'' +
                ", teacherId=" + teacherId +
                ", type=" + type +
                ", ccRoomId='" + ccRoomId + '\'' +
                ", state=" + state +
                ", classSource=" + classSource +
                ", standardClass=" + standardClass +
                ", scheduleSerialNum='" + scheduleSerialNum + '\'' +
                ", standardScheduleId=" + standardScheduleId +
                ", standardChapterId=" + standardChapterId +
                ", standardLectureId=" + standardLectureId +
                ", ectureSerialNum='" + ectureSerialNum + '\'' +
                ", ai=" + ai +
                '}';
    }
}
