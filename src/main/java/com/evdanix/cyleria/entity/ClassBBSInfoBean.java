/*
 * A serializable description of a class discussion board: its name, class id, open, close and
 * create times, background and icon addresses, counts, and further ids. equals is not overridden,
 * so instances compare by identity.
 */
package com.evdanix.cyleria.entity;

import java.io.Serializable;

public class ClassBBSInfoBean implements Serializable {
    private String bbsName;//bbs名称

    private int classId;//班级ID

    /**
     * A long value like the open and close dates; its unit is not fixed here.
     */
    private long createTime;

    private long openDate;//班级开班时间

    private String bgdUrl;//班级背景地址

    private int articleNum;//文章条数

    /**
     * Stored as an int rather than a boolean, so values other than the documented 0 and 1 pass
     * through unchecked.
     */
    private int isShow;//0 没显示  1显示

    /**
     * Nothing here checks that this comes after openDate.
     */
    private long closeDate;//关班时间

    private int classType;

    /**
     * Held separately from classId; the two are not tied to each other here.
     */
    private int id;

    private String icon;

    private int quesNum;

    private int skuId;

    public String getBbsName() {
        return bbsName;
    }

    public int getClassId() {
        return classId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getOpenDate() {
        return openDate;
    }

    public String getBgdUrl() {
        return bgdUrl;
    }

    public int getArticleNum() {
        return articleNum;
    }

    public int getIsShow() {
        // Returns the raw int, so callers decide how to treat values other than 0 and 1.
        return isShow;
    }

    public long getCloseDate() {
        return closeDate;
    }

    public int getClassType() {
        return classType;
    }

    public int getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public int getQuesNum() {
        return quesNum;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setBbsName(String bbsName) {
        this.bbsName = bbsName;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setOpenDate(long openDate) {
        this.openDate = openDate;
    }

    public void setBgdUrl(String bgdUrl) {
        this.bgdUrl = bgdUrl;
    }

    public void setArticleNum(int articleNum) {
        this.articleNum = articleNum;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setCloseDate(long closeDate) {
        this.closeDate = closeDate;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setQuesNum(int quesNum) {
        this.quesNum = quesNum;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }
}
