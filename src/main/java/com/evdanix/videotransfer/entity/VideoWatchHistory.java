/*
 * Plain holder for one viewing record: course, chapter and lesson ids, names and order, cover and
 * title, watch time and duration. coverUrl and title are public and also have accessors; the rest
 * are private. No method converts or checks any value.
 */
package com.evdanix.videotransfer.entity;

/** 记录看课记录的对象类
 *
 */
public class VideoWatchHistory {
    /**
     * courseId is a long here, while most other classes in this package hold it as an int, so
     * copying it there needs a narrowing cast.
     */
    private long courseId;
    private String chartTitle; //抬头，西式土木工程师，注册会计师等
    /**
     * Public fields with accessors as well; either route changes the same value.
     */
    public String coverUrl;//封面
    public String title;

    private long chapterId;
	private String chapterName;
    private int chapterOrder;
    private long lectureId;
	private String lectureName;
	private int lectureOrder;
	/**
	 * watchTime is a String, so sorting or comparing records by time needs parsing by the caller.
	 */
	private String watchTime;
    /**
     * Defaults to 0 until set, so an unset duration cannot be told apart from a zero-length one.
     */
    private long duration;//時長(單位是s)


    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterOrder() {
        return chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public long getLectureId() {
        return lectureId;
    }

    public void setLectureId(long lectureId) {
        this.lectureId = lectureId;
    }

    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public int getLectureOrder() {
        return lectureOrder;
    }

    public void setLectureOrder(int lectureOrder) {
        this.lectureOrder = lectureOrder;
    }

    public String getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(String watchTime) {
        this.watchTime = watchTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getChartTitle() {
        return chartTitle;
    }

    public void setChartTitle(String chartTitle) {
        this.chartTitle = chartTitle;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
