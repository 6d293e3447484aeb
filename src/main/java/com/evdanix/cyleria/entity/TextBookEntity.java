/*
 * Describes one book entry, with its ids, title, editor, cover and file links, file length, pack
 * id, unlock state and read status. All fields are mutable, and only getCourseUnlock turns null
 * into an empty string. The full constructor sets every field except readStatus.
 */
package com.evdanix.cyleria.entity;

/**
 * 讲义bean
 */

public class TextBookEntity {

  private long id;
  private String classesTypeId;
  private String skuId;
  private String title;
  private String chiefEditor;
  private String coverUrl;
  private String fileUrl;
  /**
   * Stored as text rather than a number, so callers must parse it before doing any arithmetic.
   */
  private String fileLength;
  private int packId;
  private String courseUnlock;

  /**
   * Leaves every String null and every number at zero until the setters are called.
   */
  public TextBookEntity() {
  }

  /**
   * Does not take readStatus, so objects built this way start with readStatus at 0.
   */
  public TextBookEntity(long id, String classesTypeId, String skuId, String title,
      String chiefEditor, String coverUrl,
      String fileUrl, String fileLength, int packId, String courseUnlock) {
    this.id = id;
    this.classesTypeId = classesTypeId;
    this.skuId = skuId;
    this.title = title;
    this.chiefEditor = chiefEditor;
    this.coverUrl = coverUrl;
    this.fileUrl = fileUrl;
    this.fileLength = fileLength;
    this.packId = packId;
    this.courseUnlock = courseUnlock;
  }


  public String getChiefEditor() {
    return chiefEditor;
  }

  public void setChiefEditor(String chiefEditor) {
    this.chiefEditor = chiefEditor;
  }

  public String getClassesTypeId() {
    return classesTypeId;
  }

  public void setClassesTypeId(String classesTypeId) {
    this.classesTypeId = classesTypeId;
  }

  public String getCourseUnlock() {
    // Gives an empty string when no value was set, unlike the other String getters here.
    return (courseUnlock == null) ? "" : courseUnlock;
  }

  /**
   * The only setter here that returns this, so it is the only one that can start or continue a
   * chain.
   */
  public TextBookEntity setCourseUnlock(String courseUnlock) {
    this.courseUnlock = courseUnlock;
    return this;
  }

  public String getCoverUrl() {
    return coverUrl;
  }

  public void setCoverUrl(String coverUrl) {
    this.coverUrl = coverUrl;
  }

  public String getFileLength() {
    return fileLength;
  }

  public void setFileLength(String fileLength) {
    this.fileLength = fileLength;
  }

  public String getFileUrl() {
    return fileUrl;
  }

  public void setFileUrl(String fileUrl) {
    this.fileUrl = fileUrl;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public int getPackId() {
    return packId;
  }

  public void setPackId(int packId) {
    this.packId = packId;
  }

  /**
   * Declared among the methods rather than with the other fields, but it is still an instance
   * field with default 0.
   */
  private int readStatus;

  public int getReadStatus() {
    return readStatus;
  }

  public void setReadStatus(int readStatus) {
    this.readStatus = readStatus;
  }

  public String getSkuId() {
    return skuId;
  }

  public void setSkuId(String skuId) {
    this.skuId = skuId;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
