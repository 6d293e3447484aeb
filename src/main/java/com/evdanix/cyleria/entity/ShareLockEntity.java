package com.evdanix.cyleria.entity;

import java.io.Serializable;

/**
 * What the textbook screen needs to offer "share to unlock": the share token and price from the
 * user's receive token, plus the class and user it is for. Passed as the "shareLock" extra.
 */
public class ShareLockEntity implements Serializable {
    private int classCourseType;
    private int comId;
    private String price;
    private String shareToken;
    private int userShare;
    private int userId;
    private int adminId;

    public int getClassCourseType() {
        return classCourseType;
    }

    public void setClassCourseType(int classCourseType) {
        this.classCourseType = classCourseType;
    }

    public int getComId() {
        return comId;
    }

    public void setComId(int comId) {
        this.comId = comId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShareToken() {
        return shareToken;
    }

    public void setShareToken(String shareToken) {
        this.shareToken = shareToken;
    }

    public int getUserShare() {
        return userShare;
    }

    public void setUserShare(int userShare) {
        this.userShare = userShare;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getAdminId() {
        return adminId;
    }

    public void setAdminId(int adminId) {
        this.adminId = adminId;
    }
}
