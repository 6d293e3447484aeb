/*
 * Holds a user's sign-in summary for serialization: the current time in milliseconds, explanation
 * text, image URL, points balance, points gained from sign-in and the count of sign-in days.
 * Fields are package-private and set only through plain setters, with no range checks. The String
 * getters return "" in place of null, so callers can read them without null checks.
 */
package com.evdanix.integral.entity;

import java.io.Serializable;

public class UserSignShareEntity implements Serializable {

    long nowDate;//long 当前毫秒数
    String signExplain;//签到说明
    String signImgUrl;//签到图片
    int userActionForce;//用户积分
    int userSignIntegralSum;//签到领取积分
    int userSignSum;//签到累计天数


    public long getNowDate() {
        return nowDate;
    }

    public String getSignExplain() {
        // A null field comes back as "", never null; the field itself still holds null.
        return signExplain == null ? "" : signExplain;
    }

    public String getSignImgUrl() {
        return signImgUrl == null ? "" : signImgUrl;
    }

    public int getUserActionForce() {
        return userActionForce;
    }

    public int getUserSignIntegralSum() {
        return userSignIntegralSum;
    }

    public int getUserSignSum() {
        return userSignSum;
    }

    public void setNowDate(long nowDate) {
        this.nowDate = nowDate;
    }

    public void setSignExplain(String signExplain) {
        this.signExplain = signExplain;
    }

    public void setSignImgUrl(String signImgUrl) {
        this.signImgUrl = signImgUrl;
    }

    public void setUserActionForce(int userActionForce) {
        this.userActionForce = userActionForce;
    }

    public void setUserSignIntegralSum(int userSignIntegralSum) {
        this.userSignIntegralSum = userSignIntegralSum;
    }

    public void setUserSignSum(int userSignSum) {
        this.userSignSum = userSignSum;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so an unset String prints as
        // null instead of an empty value.
        return "UserSignShareEntity{" +
                "nowDate=" + nowDate +
                ", signExplain='" + signExplain + '\'' +
                ", signImgUrl='" + signImgUrl + '\'' +
                ", userActionForce=" + userActionForce +
                ", userSignIntegralSum=" + userSignIntegralSum +
                ", userSignSum=" + userSignSum +
                '}';
    }
}
