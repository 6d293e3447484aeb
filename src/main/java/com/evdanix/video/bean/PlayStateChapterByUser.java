/*
 * Row bean for the PLAY_STATE_CHAPTER_BY_USER table, tying a dicCodeId and a course to a user with
 * an isSeeFinish int under a long id. All fields are public and also have getters and setters.
 * PlayStateChapterByUserDao builds rows with the five-argument constructor, whose parameter order
 * matches the table's column order.
 */
package com.evdanix.video.bean;

/**
 * 课程表实体类，主要是记录是否观看过视屏
 * 没有数据为没有看过视屏
 */
public class PlayStateChapterByUser {
    public int dicCodeId;
    public int courseId;
    public int userId;
    public long id;
    /**
     * An int rather than a boolean; the DAO stores any value unchanged, so nothing limits it to 0
     * or 1.
     */
    public int isSeeFinish;

    public PlayStateChapterByUser(int dicCodeId, int courseId, int userId, long id,
                         int isSeeFinish) {
        this.dicCodeId = dicCodeId;
        this.courseId = courseId;
        this.userId = userId;
        this.id = id;
        this.isSeeFinish = isSeeFinish;
    }
    /**
     * Leaves all fields 0, including the id used as the primary key.
     */
    public PlayStateChapterByUser() {}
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
