/*
 * Holds one entry of a learning ranking: user id, nickname, avatar and title icon URLs, learning
 * time, praise count, rank, the share of users surpassed and whether the current user has praised
 * this entry. It has plain getters and setters only.
 */
package com.evdanix.cyleria.entity;

/**
 * Neither equals nor toString is overridden, so instances compare by identity and print the
 * default class-name-and-hash text.
 */
public class LearnRankingBean {

    private int userId;                 //    用户id
    private String username;            //    用户昵称
    private String picUrl;              //    用户头像图片地址
    private String levelIcon;           //    用户头衔图标地址
    private String learnTime;           //    用户学习时长
    /**
     * Count held as text, like learnTime and overScale, so any arithmetic on it needs parsing by
     * the caller.
     */
    private String praiseNum;           //    用户点赞数
    private int num;                    //   用户排名
    private String overScale;           //    超过用户百分比
    private int praiseStatus;           //    是否已点赞：1.未点赞  2.已点赞

    public String getLearnTime() {
        return learnTime;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public int getNum() {
        return num;
    }

    public String getOverScale() {
        return overScale;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public int getPraiseStatus() {
        return praiseStatus;
    }

    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public void setLearnTime(String learnTime) {
        this.learnTime = learnTime;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setOverScale(String overScale) {
        this.overScale = overScale;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    /**
     * Accepts any int; only 1 and 2 carry the meanings listed on the field.
     */
    public void setPraiseStatus(int praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
