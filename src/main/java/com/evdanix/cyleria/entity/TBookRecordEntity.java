/*
 * Data holder for a local reading record. It has plain getters and setters and an explicit
 * no-argument constructor, so it can be created empty and then filled field by field.
 */
package com.evdanix.cyleria.entity;

/**
 * Local reading record of one textbook in one class for one student (table T_BOOK_RECORD_ENTITY).
 */
public class TBookRecordEntity {

    /**
     * A boxed Long, so it starts as null while the int fields start at 0; unboxing a null id into
     * a long throws NullPointerException.
     */
    private Long id;
    private int studentId;
    private int classId;
    /**
     * Also a boxed Long and null until set, unlike the int classId and studentId.
     */
    private Long studyTbookId;
    private int progress;
    /**
     * Kept as a String while progress is an int, so comparing them needs parsing; nothing here
     * stops a null or non-numeric value.
     */
    private String maxProgress;
    /**
     * The field name is kept as spelled, and its getter and setter follow it.
     */
    private int totalLenght;
    private long updateTime;
    private String title;
    private String classNo;
    private String bookName;

    public TBookRecordEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public Long getStudyTbookId() {
        return studyTbookId;
    }

    public void setStudyTbookId(Long studyTbookId) {
        this.studyTbookId = studyTbookId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(String maxProgress) {
        this.maxProgress = maxProgress;
    }

    public int getTotalLenght() {
        return totalLenght;
    }

    public void setTotalLenght(int totalLenght) {
        this.totalLenght = totalLenght;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClassNo() {
        return classNo;
    }

    public void setClassNo(String classNo) {
        this.classNo = classNo;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }
}
