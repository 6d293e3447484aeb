/*
 * Holds one upload record of a student's reading progress through a book. It is a plain mutable
 * holder with no checks. Three String getters, for classNo, classTypeName and maxProgress, turn
 * null into an empty string, while bookName comes back as stored. Setters come in two kinds: six
 * return this so calls can be chained, and the rest return void and so end a chain.
 */
package com.evdanix.cyleria.entity;

public class TBookUploadEntity {

  private int bookId;
  private String bookName;
  private int classId;
  private String classNo;
  private int classTypeId;
  private String classTypeName;
  private int id;
  private int isFinish;
  /**
   * Kept as a String even though progress is an int, so it is never compared numerically here.
   */
  private String maxProgress;
  private int platform;
  private int progress;
  private int source;
  private int studentId;
  private int studyPackId;
  private int studyTbookId;
  private int totalLenght;
  private long updateTime;

  public int getBookId() {
    return bookId;
  }

  /**
   * Unlike the three String getters below, this one can return null.
   */
  public String getBookName() {
    return bookName;
  }

  public int getClassId() {
    return classId;
  }

  public String getClassNo() {
    // Gives an empty string when nothing was set, so callers can use the result without a null
    // check.
    return (classNo == null) ? "" : classNo;
  }

  public int getClassTypeId() {
    return classTypeId;
  }

  public String getClassTypeName() {
    return (classTypeName == null) ? "" : classTypeName;
  }

  public int getId() {
    return id;
  }

  public int getIsFinish() {
    return isFinish;
  }

  public String getMaxProgress() {
    return (maxProgress == null) ? "" : maxProgress;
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

  public int getStudyPackId() {
    return studyPackId;
  }

  public int getStudyTbookId() {
    return studyTbookId;
  }

  public int getTotalLenght() {
    return totalLenght;
  }

  public long getUpdateTime() {
    return updateTime;
  }

  /**
   * Returns this, so calls chain, for example new
   * TBookUploadEntity().setBookId(5).setClassNo("A1") sets both fields.
   */
  public TBookUploadEntity setBookId(int bookId) {
    this.bookId = bookId;
    return this;
  }

  /**
   * Returns void, so it cannot sit in the middle of a chain of setters.
   */
  public void setBookName(String bookName) {
    this.bookName = bookName;
  }

  public void setClassId(int classId) {
    this.classId = classId;
  }

  public TBookUploadEntity setClassNo(String classNo) {
    this.classNo = classNo;
    return this;
  }

  public TBookUploadEntity setClassTypeId(int classTypeId) {
    this.classTypeId = classTypeId;
    return this;
  }

  public TBookUploadEntity setClassTypeName(String classTypeName) {
    this.classTypeName = classTypeName;
    return this;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setIsFinish(int isFinish) {
    this.isFinish = isFinish;
  }

  public void setMaxProgress(String maxProgress) {
    this.maxProgress = maxProgress;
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

  public TBookUploadEntity setStudyPackId(int studyPackId) {
    this.studyPackId = studyPackId;
    return this;
  }

  public void setStudyTbookId(int studyTbookId) {
    this.studyTbookId = studyTbookId;
  }

  public void setTotalLenght(int totalLenght) {
    this.totalLenght = totalLenght;
  }

  /**
   * Takes a long, so it can hold a millisecond count, which would overflow an int.
   */
  public TBookUploadEntity setUpdateTime(long updateTime) {
    this.updateTime = updateTime;
    return this;
  }
}
