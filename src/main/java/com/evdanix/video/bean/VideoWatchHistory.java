/*
 * Carries one watch-history entry: the course, chapter and lecture it points to, with their ids,
 * names and order numbers, plus a cover URL, a title, a duration and a watch time. The type only
 * stores these values and applies no checks or conversions, so any meaning given to the fields
 * comes from the code that fills and reads them.
 */
package com.evdanix.video.bean;

/**
 * 观看记录请求返回bean
 */

public class VideoWatchHistory {
    private long chapterId;
    private String chapterName;
    private int chapterOrder;
    /**
     * coverUrl and title are public, so they can be read and written without their accessors,
     * unlike every other field here.
     */
    public String coverUrl;
    private long courseId;
    private String lectureName;
    private int lectureOrder;
    private long lectureId;
    public String title;
    /**
     * Stored as a plain long; nothing in this type fixes its unit or checks its range.
     */
    private long duration;
    private String chartTitle;
    /**
     * Watch time is kept as a String exactly as it was set, and nothing here parses or validates
     * it.
     */
    private String watchTime;

    public long getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getChapterOrder() {
        return chapterOrder;
    }

    public String getChartTitle() {
        return chartTitle;
    }

    public long getCourseId() {
        return courseId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getDuration() {
        return duration;
    }

    public long getLectureId() {
        return lectureId;
    }

    public String getLectureName() {
        return lectureName;
    }

    public int getLectureOrder() {
        return lectureOrder;
    }

    public String getTitle() {
        return title;
    }

    public String getWatchTime() {
        return watchTime;
    }

    /**
     * Each setter stores its argument unchanged, including null for the String fields.
     */
    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public void setChartTitle(String chartTitle) {
        this.chartTitle = chartTitle;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLectureId(long lectureId) {
        this.lectureId = lectureId;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public void setLectureOrder(int lectureOrder) {
        this.lectureOrder = lectureOrder;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWatchTime(String watchTime) {
        this.watchTime = watchTime;
    }
}
