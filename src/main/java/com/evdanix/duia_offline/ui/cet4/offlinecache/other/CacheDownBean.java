/*
 * Describes one cached item in the offline list. It holds the cache type, class and course ids,
 * and the item's display id, image and name. It also holds the linked sku, counts of videos,
 * courseware, reply files and question items, a download time and a selection flag. Only
 * setCountTk can be chained.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.other;

/**
 * 功能介绍：缓存类型的时候记录
 */

public class CacheDownBean {

    //缓存的类型

    private int cacheType ;


    private int classId ;

    private int classType;  //课程类型

    private String itemID;//对应uniqueMark/textBookId

    private String itemImg;//对应背景图skuImg//jc_img   /bookImg

    private String itemName;  //对应三个version名称 skuName /jcClassName/bookName

    private int courseId;

    private int skuId;  //课程关联的规格id

    private String skuName;//课程关联的规格名称

    /**
     * countVideo and classType are stored separately, so setting one without the other can leave a
     * count read under the wrong meaning.
     */
    private int countVideo;   //对应视频课程个数（当classType=1公开课  当classType=2 为精听组数）

    private int countCourse;  //对应课件个数（公开课或者精听课件个数 ）

    private int countTextbook; //对应回复文件个数

    private int countTk;

    private long downTime;

    private boolean onCheck; //用于是否被选上


    /**
     * No cache-type constants are defined in this bean; any int is accepted.
     */
    public int getCacheType() {
        return cacheType;
    }

    public int getClassId() {
        return classId;
    }

    public int getClassType() {
        return classType;
    }

    public int getCountCourse() {
        return countCourse;
    }

    public int getCountTextbook() {
        return countTextbook;
    }

    public int getCountTk() {
        return countTk;
    }

    public int getCountVideo() {
        return countVideo;
    }

    public int getCourseId() {
        return courseId;
    }

    public long getDownTime() {
        return downTime;
    }

    public String getItemID() {
        return itemID;
    }

    public String getItemImg() {
        return itemImg;
    }

    public String getItemName() {
        return itemName;
    }

    public boolean getOnCheck() {
        return onCheck;
    }

    public int getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    /**
     * Update this together with countVideo and countCourse, since their meaning depends on the
     * class type.
     */
    public void setClassType(int classType) {
        this.classType = classType;
    }

    public void setCountCourse(int countCourse) {
        this.countCourse = countCourse;
    }

    public void setCountTextbook(int countTextbook) {
        this.countTextbook = countTextbook;
    }

    /**
     * This is the only setter here that returns this, so a count can be set inline, as in new
     * CacheDownBean().setCountTk(3). The other setters return void and cannot continue a chain.
     */
    public CacheDownBean setCountTk(int countTk) {
        this.countTk = countTk;
        return this;
    }

    public void setCountVideo(int countVideo) {
        this.countVideo = countVideo;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    /**
     * The value is stored as given; no unit or clock is applied here.
     */
    public void setDownTime(long downTime) {
        this.downTime = downTime;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public void setItemImg(String itemImg) {
        this.itemImg = itemImg;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setOnCheck(boolean onCheck) {
        this.onCheck = onCheck;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }


    @Override
    public String toString() {
        // Lists every field in declaration order, with string values in single quotes, so an unset
        // name prints as 'null'.
        return "CacheDownBean{" +
                "cacheType=" + cacheType +
                ", classId=" + classId +
                ", classType=" + classType +
                ", itemID='" + itemID + '\'' +
                ", itemImg='" + itemImg + '\'' +
                ", itemName='" + itemName + '\'' +
                ", courseId=" + courseId +
                ", skuId=" + skuId +
                ", skuName='" + skuName + '\'' +
                ", countVideo=" + countVideo +
                ", countCourse=" + countCourse +
                ", countTextbook=" + countTextbook +
                ", countTk=" + countTk +

                ", downTime=" + downTime +
                ", onCheck=" + onCheck +
                '}';
    }
}
