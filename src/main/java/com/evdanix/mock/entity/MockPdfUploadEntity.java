/*
 * Mutable holder of int values for class, schedule course, record id, finish flag, platform,
 * progress, source, student and total length. It has plain getters and setters and no validation.
 * Every field is a primitive int and reads as zero until set.
 */
package com.evdanix.mock.entity;

public  class MockPdfUploadEntity {
    private int classId;
    /**
     * An int here, whereas MockPdfRecordBean keeps classScheduleCourseId and id as nullable Long,
     * so copying between them needs unboxing and narrowing.
     */
    private int classScheduleCourseId;
    private int id;
    /**
     * Stored as an int, not a boolean; no allowed values are enforced.
     */
    private int isFinish;
    private int platform;
    private int progress;
    private int source;
    private int studentId;
    private int totalLenght;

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
