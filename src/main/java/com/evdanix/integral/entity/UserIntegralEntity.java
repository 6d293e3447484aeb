/*
 * Serializable snapshot of a user's sign-in and points figures held as five ints, with accessors
 * and a toString that prints all five.
 */
package com.evdanix.integral.entity;

import java.io.Serializable;

public class UserIntegralEntity implements Serializable{
    /*用户签到信息*/
    private int userSignSum;//用户总签到次数
    private int userSignCount;//累计签到天数
    /**
     * Integer code whose values are defined outside this class.
     */
    private int userSignStatus;//签到状态
    /**
     * The total and today's points are separate fields; nothing here keeps today's figure at or
     * below the total.
     */
    private int userIntegralSum;//用户总积分
    private int userIntegralTodaySum; // 用户今日总积分

    public int getUserIntegralSum() {
        return userIntegralSum;
    }

    public int getUserIntegralTodaySum() {
        return userIntegralTodaySum;
    }

    public int getUserSignCount() {
        return userSignCount;
    }

    public int getUserSignStatus() {
        return userSignStatus;
    }

    public int getUserSignSum() {
        return userSignSum;
    }

    public void setUserIntegralSum(int userIntegralSum) {
        this.userIntegralSum = userIntegralSum;
    }

    public void setUserIntegralTodaySum(int userIntegralTodaySum) {
        this.userIntegralTodaySum = userIntegralTodaySum;
    }

    public void setUserSignCount(int userSignCount) {
        this.userSignCount = userSignCount;
    }

    public void setUserSignStatus(int userSignStatus) {
        this.userSignStatus = userSignStatus;
    }

    public void setUserSignSum(int userSignSum) {
        this.userSignSum = userSignSum;
    }

    @Override
    public String toString() {
        // Lists every field, so it is safe to use as a complete log of this entity.
        return "UserIntegralEntity{" +
                "userSignSum=" + userSignSum +
                ", userSignCount=" + userSignCount +
                ", userSignStatus=" + userSignStatus +
                ", userIntegralSum=" + userIntegralSum +
                ", userIntegralTodaySum=" + userIntegralTodaySum +
                '}';
    }
}
