/*
 * Mutable record holding chapter, class, course and student identifiers, a title, progress and
 * total-length counters, an update time and a needUpload flag. It has plain getters and setters
 * and no validation. It does not implement Serializable, unlike the exam beans in this package.
 */
package com.evdanix.mock.entity;

public class MockPdfRecordBean {
    private String chapterName;
    private int classId;
    private String classNo;
    /**
     * A boxed Long, so it can be null, unlike the int and long fields, which default to zero.
     */
    private Long classScheduleCourseId;
    private String courseName;
    /**
     * Also a boxed Long that stays null until set.
     */
    private Long id;
    private boolean needUpload;
    /**
     * progress and totalLenght are plain ints with no bounds check, so nothing stops progress from
     * exceeding the total.
     */
    private int progress;
    private int studentId;
    private String title;
    private int totalLenght;
    private long updateTime;

    public String getChapterName() {
        return this.chapterName;
    }
    public int getClassId() {
        return this.classId;
    }
    public String getClassNo() {
        return this.classNo;
    }
    public Long getClassScheduleCourseId() {
        return this.classScheduleCourseId;
    }
    public String getCourseName() {
        return this.courseName;
    }
    public Long getId() {
        return this.id;
    }
    /**
     * The boolean getter is named getNeedUpload rather than isNeedUpload.
     */
    public boolean getNeedUpload() {
        return this.needUpload;
    }
    public int getProgress() {
        return this.progress;
    }
    public int getStudentId() {
        return this.studentId;
    }
    public String getTitle() {
        return this.title;
    }
    public int getTotalLenght() {
        return this.totalLenght;
    }
    public long getUpdateTime() {
        return this.updateTime;
    }
    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }
    public void setClassId(int classId) {
        this.classId = classId;
    }
    public void setClassNo(String classNo) {
        this.classNo = classNo;
    }
    public void setClassScheduleCourseId(Long classScheduleCourseId) {
        this.classScheduleCourseId = classScheduleCourseId;
    }
    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setNeedUpload(boolean needUpload) {
        this.needUpload = needUpload;
    }
    public void setProgress(int progress) {
        this.progress = progress;
    }
    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setTotalLenght(int totalLenght) {
        this.totalLenght = totalLenght;
    }
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
