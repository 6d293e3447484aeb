/*
 * Mutable holder for one audio item's playback state and course context, filled through setters
 * and read back through getters. Most fields start at Java defaults, but speed, courseVideoId and
 * the playing, hasNext, hasLast and loading flags have initializers, so a new instance already
 * reports normal speed, playing, loading and both neighbours available. Only setVideoLength
 * transforms its input. getClassName and getCs turn null into "", while the other String getters
 * return whatever was stored, null included.
 */
package com.evdanix.module_frame.cyleria;

import android.text.TextUtils;

public class AudioInfo {
    private int courseId;
    private int skuId;
    private int chapterId;
    private int classId;
    private int auditClassId;
    private int classTypeId;
    private String videoLength;
    private String className;
    private String courseName;
    private String chapterName;
    private String cs;
    private boolean isCache;
    private int duration;
    private String audioUrl;
    private String imgUrl;
    private int noteId;
    private int position;
    private int isFinish;
    private int timing;
    private String timingSelect;
    /**
     * Speed is kept as text with a default of "1.0"; setSpeed does no checking, so null or text
     * that does not parse as a number replaces the default, and any caller that parses it must
     * handle that.
     */
    private String speed = "1.0";
    /**
     * Defaults to true, like hasNext and hasLast below, so an instance that was never updated
     * claims to be playing with both a next and a previous item.
     */
    private boolean playing = true;
    private boolean hasNext = true;
    private boolean hasLast = true;
    /**
     * Starts as "" so getCourseVideoId is non-null until setCourseVideoId is called with null.
     */
    private String courseVideoId = "";

    /**
     * Separate from the isFinish field: neither setter touches the other field, so the two can
     * hold different values.
     */
    private int curretnIsFinish = 0;

    public int getCurretnIsFinish() {
        return curretnIsFinish;
    }

    public void setCurretnIsFinish(int curretnIsFinish) {
        this.curretnIsFinish = curretnIsFinish;
    }

    /**
     * Starts true and stays true until setLoading(false) is called.
     */
    private boolean loading = true;

    private int aiStatus;

    public int getAiStatus() {
        return aiStatus;
    }

    public void setAiStatus(int aiStatus) {
        this.aiStatus = aiStatus;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        // Null or empty input is stored as "0", so setVideoLength("") leaves "0" and
        // setVideoLength("125") keeps "125". Before any call the field is still null, so
        // getVideoLength can return null only on a fresh instance.
        this.videoLength = TextUtils.isEmpty(videoLength) ? "0" : videoLength;
    }

    public String getClassName() {
        // Null maps to "" on read only; the stored field is left unchanged.
        return className == null ? "" : className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getAuditClassId() {
        return auditClassId;
    }

    public void setAuditClassId(int auditClassId) {
        this.auditClassId = auditClassId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public String getCs() {
        return cs == null ? "" : cs;
    }

    public void setCs(String cs) {
        this.cs = cs;
    }

    public String getCourseVideoId() {
        return courseVideoId;
    }

    public void setCourseVideoId(String courseVideoId) {
        this.courseVideoId = courseVideoId;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public int getTiming() {
        return timing;
    }

    public void setTiming(int timing) {
        this.timing = timing;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getTimingSelect() {
        return timingSelect;
    }

    public void setTimingSelect(String timingSelect) {
        this.timingSelect = timingSelect;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getChapterName() {
        // Unlike getClassName, this returns the stored value as is, which may be null.
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public boolean isHasLast() {
        return hasLast;
    }

    public void setHasLast(boolean hasLast) {
        this.hasLast = hasLast;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }

    public int getNoteId() {
        return noteId;
    }

    public void setNoteId(int noteId) {
        this.noteId = noteId;
    }

    /**
     * Returns the int flag that setFinish writes, not a boolean; any int value passes through
     * unchanged.
     */
    public int isFinish() {
        return isFinish;
    }

    public void setFinish(int finish) {
        isFinish = finish;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getClassTypeId() {
        return classTypeId;
    }

    public void setClassTypeId(int classTypeId) {
        this.classTypeId = classTypeId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
