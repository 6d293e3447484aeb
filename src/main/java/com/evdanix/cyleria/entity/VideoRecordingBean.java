/*
 * Records playback progress for one video lesson, with its position, length, furthest point
 * reached, update time and display names. The needUpload flag starts false, and every setter
 * returns void. No getter substitutes a default, so String fields and the two Long ids may come
 * back null.
 */
package com.evdanix.cyleria.entity;

public class VideoRecordingBean {

  private String chapterName;
  private int classId;
  private String classNo;
  /**
   * Boxed Long, so it can be null, unlike the int ids. Unboxing a null here into a long throws a
   * NullPointerException.
   */
  private Long classScheduleCourseId;
  private String courseName;
  private Long id;
  private int maxProgress;
  /**
   * Starts false for objects built with the no-arg constructor. The full constructor overwrites
   * it.
   */
  private boolean needUpload = false;
  private int progress;
  private int studentId;
  private String title;
  private int type;
  private long updateTime;
  private int videoLength;

  /**
   * Leaves the Strings and the Long ids null and the numbers at zero.
   */
  public VideoRecordingBean() {

  }

  /**
   * The parameter order differs from the field order. For example, progress comes before
   * videoLength and maxProgress, and type comes last, so callers must follow this signature and
   * not the field list.
   */
  public VideoRecordingBean(Long id, int studentId, int classId, Long classScheduleCourseId,
      int progress, int videoLength, int maxProgress, long updateTime, String title, String classNo,
      String chapterName, String courseName, boolean needUpload, int type) {
    this.id = id;
    this.studentId = studentId;
    this.classId = classId;
    this.classScheduleCourseId = classScheduleCourseId;
    this.progress = progress;
    this.videoLength = videoLength;
    this.maxProgress = maxProgress;
    this.updateTime = updateTime;
    this.title = title;
    this.classNo = classNo;
    this.chapterName = chapterName;
    this.courseName = courseName;
    this.needUpload = needUpload;
    this.type = type;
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

  /**
   * May return null if the id was never set.
   */
  public Long getClassScheduleCourseId() {
    return classScheduleCourseId;
  }

  public String getCourseName() {
    return courseName;
  }

  public Long getId() {
    return id;
  }


  public int getMaxProgress() {
    return maxProgress;
  }

  /**
   * Named with get rather than is, so tools that expect isNeedUpload for a boolean may not treat
   * it as a property.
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

  public int getType() {
    return type;
  }

  public long getUpdateTime() {
    return updateTime;
  }

  public int getVideoLength() {
    return videoLength;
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


  public void setMaxProgress(int maxProgress) {
    this.maxProgress = maxProgress;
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

  public void setType(int type) {
    this.type = type;
  }

  public void setUpdateTime(long updateTime) {
    this.updateTime = updateTime;
  }

  public void setVideoLength(int videoLength) {
    this.videoLength = videoLength;
  }
}
