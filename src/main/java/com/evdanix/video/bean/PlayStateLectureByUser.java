/*
 * Row bean for the PLAY_STATE_LECTURE_BY_USER table, linking a user, chapter, dicCodeId and course
 * with an isSeeFinish int under a long id. All fields are public and also have getters and
 * setters. PlayStateLectureByUserDao builds instances with the six-argument constructor, whose
 * parameter order is userId, id, chapterId, dicCodeId, courseId, isSeeFinish. That order equals
 * the table's column order, so a change here must be matched in the DAO's cursor reads.
 */
package com.evdanix.video.bean;

/**
 * 视频看完信息，主要记录个人那些课程看过视屏
 *没有数据为没有看过视屏
 */
public class PlayStateLectureByUser {
    public int userId;
    public long id;
    public int chapterId;
    public int dicCodeId;
    public int courseId;
    /**
     * An int rather than a boolean; the DAO writes whatever value it holds, so nothing limits it
     * to 0 or 1.
     */
    public int isSeeFinish;


    /**
     * The id is the second parameter, matching the key column's position in the table.
     */
    public PlayStateLectureByUser(int userId, long id, int chapterId, int dicCodeId, int courseId, int isSeeFinish) {
        this.userId = userId;
        this.id = id;
        this.chapterId = chapterId;
        this.dicCodeId = dicCodeId;
        this.courseId = courseId;
        this.isSeeFinish = isSeeFinish;
    }
    /**
     * Leaves every field 0, including the id the DAO binds as the primary key.
     */
    public PlayStateLectureByUser() {}
    public int getChapterId() {
        return chapterId;
    }
    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }
    public int getCourseId() {
        return courseId;
    }
    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
    public int getDicCodeId() {
        return dicCodeId;
    }
    public void setDicCodeId(int dicCodeId) {
        this.dicCodeId = dicCodeId;
    }
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public int getIsSeeFinish() {
        return isSeeFinish;
    }
    public void setIsSeeFinish(int isSeeFinish) {
        this.isSeeFinish = isSeeFinish;
    }
    public int getUserId() {
        return userId;
    }
    public void setUserId(int userId) {
        this.userId = userId;
    }
}
