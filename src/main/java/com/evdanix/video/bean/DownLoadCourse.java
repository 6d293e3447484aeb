/*
 * Plain data holder for one row of the download table, with one field per column that
 * DownLoadCourseDao reads and writes.
 */
package com.evdanix.video.bean;

/**
 * 下载表
 */
public class DownLoadCourse {

    /**
     * Primary key. As a primitive long it is never null and is always bound on insert; after an
     * insert the DAO writes the row id back here.
     */
    private long id;//主键
    private int skuId;
    /**
     * Stored in a UNIQUE column, so two rows cannot share a course id.
     */
    private int courseId;//课程id
    private int diccodeId;//类型id
    private String diccodeName;//类型名字
    private String picpath;//课程封面
    /**
     * Persisted as 1 or 0 in an integer column.
     */
    private boolean hasrestore;

    public DownLoadCourse() {
    }

    /**
     * Argument order matches the column order the DAO reads from a cursor, so the two must change
     * together.
     */
    public DownLoadCourse(long id, int skuId, int courseId, int diccodeId, String diccodeName, String picpath, boolean hasrestore) {
        this.id = id;
        this.skuId = skuId;
        this.courseId = courseId;
        this.diccodeId = diccodeId;
        this.diccodeName = diccodeName;
        this.picpath = picpath;
        this.hasrestore = hasrestore;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getDiccodeId() {
        return diccodeId;
    }

    public String getDiccodeName() {
        return diccodeName;
    }

    public boolean getHasrestore() {
        return hasrestore;
    }

    public long getId() {
        return id;
    }

    public String getPicpath() {
        return picpath;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setDiccodeId(int diccodeId) {
        this.diccodeId = diccodeId;
    }

    public void setDiccodeName(String diccodeName) {
        this.diccodeName = diccodeName;
    }

    public void setHasrestore(boolean hasrestore) {
        this.hasrestore = hasrestore;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    @Override
    public String toString() {
        return "DownLoadCourse{" +
                "id=" + id +
                ", skuId=" + skuId +
                ", diccodeId=" + diccodeId +
                ", diccodeName='" + diccodeName + '\'' +
                ", picpath='" + picpath + '\'' +
                '}';
    }
}
