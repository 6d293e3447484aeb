/*
 * Records a student's progress through one courseware item: student and class ids, a progress
 * value against a total length, an update timestamp, display titles and a needUpload flag. It can
 * be built all at once through the twelve-argument constructor, or built empty and filled by
 * setters. Neither path checks ranges, so nothing keeps progress within totalLenght.
 */
package com.evdanix.cyleria.entity;

public class CoursewareRecordBean {

    /**
     * A boxed Long, as is classScheduleCourseId: both stay null after the no-arg constructor, and
     * unboxing a null getter result into a long throws NullPointerException.
     */
    private Long id;
    private int studentId;
    private int classId;
    private Long classScheduleCourseId;
    private int progress;
    private int totalLenght;
    private long updateTime;
    private String title;
    private String classNo;
    private String chapterName;
    private String courseName;
    private boolean needUpload;

    /**
     * Assigns each argument to the field of the same name, in order. Several neighbouring
     * parameters share a type (studentId and classId, progress and totalLenght), so swapped
     * arguments compile without error.
     */
    public CoursewareRecordBean(Long id, int studentId, int classId,
                                Long classScheduleCourseId, int progress, int totalLenght, long updateTime,
                                String title, String classNo, String chapterName, String courseName,
                                boolean needUpload) {
        this.id = id;
        this.studentId = studentId;
        this.classId = classId;
        this.classScheduleCourseId = classScheduleCourseId;
        this.progress = progress;
        this.totalLenght = totalLenght;
        this.updateTime = updateTime;
        this.title = title;
        this.classNo = classNo;
        this.chapterName = chapterName;
        this.courseName = courseName;
        this.needUpload = needUpload;
    }

    /**
     * Leaves the ints at 0, needUpload false and every object field null until setters run.
     */
    public CoursewareRecordBean() {
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassNo() {
        return classNo;
    }

    public Long getClassScheduleCourseId() {
        return classScheduleCourseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public Long getId() {
        return id;
    }

    /**
     * Uses a get prefix on a boolean rather than is; java.beans introspection still accepts it as
     * the reader for needUpload.
     */
    public boolean getNeedUpload() {
        return needUpload;
    }

    public int getProgress() {
        return progress;
    }

    public int getStudentId() {
        return studentId;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalLenght() {
        return totalLenght;
    }

    public long getUpdateTime() {
        return updateTime;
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
