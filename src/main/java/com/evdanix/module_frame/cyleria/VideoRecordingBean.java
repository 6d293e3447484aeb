/*
 * Holds one video-record entry (ids, class and course names, title, progress, maximum progress,
 * length, student id and an upload flag) as plain fields with paired getters and setters and no
 * logic of its own.
 */
package com.evdanix.module_frame.cyleria;

public class VideoRecordingBean {

    /**
     * Boxed Long, so unlike the int fields it stays null until set, and getId can return null.
     */
    private Long id;
    private String chapterName;
    private String classNo;
    private int classId;
    private int type;          //用于标记视频播放/回放(//1.直播 2.录播 )
    private long updateTime;
    /**
     * Also a boxed Long, so the getter may return null and unboxing it at a caller would throw.
     */
    private Long classScheduleCourseId;
    private String title;//标题
    private String courseName;
    /**
     * Neither progress field is range-checked; nothing here keeps progress within maxProgress or
     * within videoLength.
     */
    private int maxProgress;
    private int progress;
    private int videoLength; //记录总时长 -------- 记录秒时间
    /**
     * Stays false until setNeedUpload(true) is called.
     */
    private boolean needUpload = false;

    /**
     * 学生ID
     */
    private int studentId;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getClassNo() {
        return this.classNo;
    }

    public void setClassNo(String classNo) {
        this.classNo = classNo;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public Long getClassScheduleCourseId() {
        return this.classScheduleCourseId;
    }

    public void setClassScheduleCourseId(Long classScheduleCourseId) {
        this.classScheduleCourseId = classScheduleCourseId;
    }

    public int getClassId() {
        return this.classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCourseName() {
        return this.courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getMaxProgress() {
        return this.maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * Named get rather than is, but returns the primitive flag, so it is never null.
     */
    public boolean getNeedUpload() {
        return this.needUpload;
    }

    public void setNeedUpload(boolean needUpload) {
        this.needUpload = needUpload;
    }

    public int getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStudentId() {
        return this.studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

}
