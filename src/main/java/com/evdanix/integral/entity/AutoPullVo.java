/*
 * Plain holder for a nickname and a picture URL; both start null, and the getters return them
 * unchanged with no empty-string fallback.
 */
package com.evdanix.integral.entity;

public class AutoPullVo {
    private String nickName;
    private String picUrl;

    public String getNickName() {
        return nickName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
