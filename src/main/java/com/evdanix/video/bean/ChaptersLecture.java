/*
 * Holds one chapter together with its lectures as a single string, a PPT link and a
 * download-finished flag, as a plain object with public fields plus accessors. Its fields overlap
 * those of Chapters, but lectures is a String here, and pptUrl and isDownloadFinish are extra.
 */
package com.evdanix.video.bean;

public class ChaptersLecture {
    public int dicCodeId;
    /**
     * Text form of the lectures, unlike the List held by Chapters.
     */
    public String lectures;
    public int courseId;
    public int chapterOrder;
    public String chapterName;
    public String pptUrl;
    public String lectureNum;
    public String chapterDesc;
    public String questions;
    /**
     * Starts false when the no-argument constructor is used, as id starts at 0.
     */
    public boolean isDownloadFinish;
    public long id;

    public ChaptersLecture() {

    }

    /**
     * Takes every field in declaration order, with lectures as the second argument and id last.
     */
    public ChaptersLecture(int dicCodeId, String lectures, int courseId,
                           int chapterOrder, String chapterName, String pptUrl,
                           String lectureNum, String chapterDesc, String questions,
                           boolean isDownloadFinish, long id) {
        this.dicCodeId = dicCodeId;
        this.lectures = lectures;
        this.courseId = courseId;
        this.chapterOrder = chapterOrder;
        this.chapterName = chapterName;
        this.pptUrl = pptUrl;
        this.lectureNum = lectureNum;
        this.chapterDesc = chapterDesc;
        this.questions = questions;
        this.isDownloadFinish = isDownloadFinish;
        this.id = id;
    }

    /**
     * Fields are public, so callers can read or write them without going through these accessors.
     */
    public String getChapterDesc() {
        return this.chapterDesc;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public int getChapterOrder() {
        return this.chapterOrder;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public int getDicCodeId() {
        return this.dicCodeId;
    }

    public long getId() {
        return this.id;
    }

    /**
     * Accessor for isDownloadFinish, which is false unless set through the full constructor or
     * setIsDownloadFinish.
     */
    public boolean getIsDownloadFinish() {
        return this.isDownloadFinish;
    }

    public String getLectureNum() {
        return this.lectureNum;
    }

    public String getLectures() {
        return this.lectures;
    }
    public String getPptUrl() {
        return this.pptUrl;
    }

    public String getQuestions() {
        return this.questions;
    }
    public void setChapterDesc(String chapterDesc) {
        this.chapterDesc = chapterDesc;
    }
    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }
    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }
    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
    public void setDicCodeId(int dicCodeId) {
        this.dicCodeId = dicCodeId;
    }
    public void setId(long id) {
        this.id = id;
    }
    public void setIsDownloadFinish(boolean isDownloadFinish) {
        this.isDownloadFinish = isDownloadFinish;
    }
    public void setLectureNum(String lectureNum) {
        this.lectureNum = lectureNum;
    }
    public void setLectures(String lectures) {
        this.lectures = lectures;
    }
    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }
    public void setQuestions(String questions) {
        this.questions = questions;
    }

}
