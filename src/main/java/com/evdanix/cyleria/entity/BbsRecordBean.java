/*
 * Plain data holder for one record row. Each getter and setter only reads or writes its field with
 * no checks, so unset numbers read as 0 and unset strings as null.
 */
package com.evdanix.cyleria.entity;

/**
 * One discussion post or question of the learning record: title, kind (0 post, 1 question), views, time, author and state.
 */
public class BbsRecordBean {
    /**
     * A long, unlike the int ids of the other beans here, so it must not be narrowed to int.
     */
    private long id;
    private String title;
    /**
     * The setter does not limit this value, so values other than 0 and 1 pass through unchanged.
     */
    private int type;
    private int viewNum;
    /**
     * Kept as the raw long that was received; no unit or time zone is applied here.
     */
    private long create_time;
    private String creator;
    private int delType;
    private int classStatus;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public int getDelType() {
        return delType;
    }

    public void setDelType(int delType) {
        this.delType = delType;
    }

    public int getClassStatus() {
        return classStatus;
    }

    public void setClassStatus(int classStatus) {
        this.classStatus = classStatus;
    }
}
