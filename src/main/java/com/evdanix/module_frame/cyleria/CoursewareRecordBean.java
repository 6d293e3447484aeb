/*
 * Plain record of progress on one courseware item: ids for the record, schedule course, student
 * and class, a title, progress against totalLenght, an update time, course and chapter names, and
 * a needUpload flag. It holds no logic, and every getter returns the stored value as is. The two
 * Long ids are boxed and can be null, while all other numeric fields start at 0.
 */
package com.evdanix.module_frame.cyleria;

public class CoursewareRecordBean {
    /**
     * Boxed Long, like classScheduleCourseId, so it is null until set; assigning getId() to a
     * primitive long unboxes it and throws NullPointerException when null.
     */
    private Long id;
    private Long classScheduleCourseId;
    private int studentId;
    private int classId;
    private String title;
    /**
     * No check ties progress to totalLenght: negative values, or progress larger than totalLenght,
     * are stored unchanged.
     */
    private int progress;
    private int totalLenght;
    private long updateTime;
    private String courseName;
    private String chapterName;
    private String classNo;
    /**
     * false until setNeedUpload(true); it is read through getNeedUpload.
     */
    private boolean needUpload;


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
        return this.id;
    }

    public boolean getNeedUpload() {
        return this.needUpload;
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
