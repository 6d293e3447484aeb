/*
 * Plain holder for one course record: cover path, course and category ids and names, a long
 * primary key, a restore flag and a skuId. Each field is private and reached only through its
 * getter and setter, with no checks or derived values.
 */
package com.evdanix.videotransfer.entity;

/**
 * Description : 缓存课程对象类
 *
 */
public class DownLoadCourse {
    private String picpath; // 缓存课程封面
    private int courseId; // 课程ID
    /**
     * The key is a long while courseId is an int; a record whose setId was never called reads 0.
     */
    private long id;//主键ID
    private String diccodeName;
    private int diccodeId;
    /**
     * Starts false until setHasrestore is called; the getter follows the JavaBeans is-prefix for
     * booleans, giving isHasrestore.
     */
    private boolean hasrestore;//标示是否有未缓存完成的课程，防止存在多种情况
    private int skuId;

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDiccodeName() {
        return diccodeName;
    }

    public void setDiccodeName(String diccodeName) {
        this.diccodeName = diccodeName;
    }

    public int getDiccodeId() {
        return diccodeId;
    }

    public void setDiccodeId(int diccodeId) {
        this.diccodeId = diccodeId;
    }

    public boolean isHasrestore() {
        return hasrestore;
    }

    public void setHasrestore(boolean hasrestore) {
        this.hasrestore = hasrestore;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }
}
