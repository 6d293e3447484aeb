/*
 * All-int record of courseware progress for upload: record, schedule course, student and class
 * ids, progress and totalLenght, and platform, source and finish flags. Unlike
 * CoursewareRecordBean, the ids here are int, so moving a record's Long classScheduleCourseId in
 * needs a narrowing conversion, and values above Integer.MAX_VALUE wrap around.
 */
package com.evdanix.module_frame.cyleria;

/**
 * 课件上传实体类
 */
public class CoursewareUploadEntity {
    /**
     * A primitive int, so an unset id reads as 0, the same as an explicit 0.
     */
    private int id;
    private int classScheduleCourseId;
    private int platform;
    private int studentId;
    private int classId;
    private int progress;
    private int totalLenght;
    private int source;
    /**
     * Plain int with no range check; it is read through getIsFinish.
     */
    private int isFinish;

    public int getClassId() {
        return classId;
    }

    public int getClassScheduleCourseId() {
        return classScheduleCourseId;
    }

    public int getId() {
        return id;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public int getPlatform() {
        return platform;
    }

    public int getProgress() {
        return progress;
    }

    public int getSource() {
        return source;
    }

    public int getStudentId() {
        return studentId;
    }

    public int getTotalLenght() {
        return totalLenght;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClassScheduleCourseId(int classScheduleCourseId) {
        this.classScheduleCourseId = classScheduleCourseId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public void setTotalLenght(int totalLenght) {
        this.totalLenght = totalLenght;
    }
}
