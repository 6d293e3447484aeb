/*
 * Holds three sign-in counters as a plain bean whose toString prints all of them.
 */
package com.evdanix.tool_core.entity;

public class DakaInfoEntity {

    /**
     * 当天是否已签到   0未签  1已签
     */
    private int signInState;
    /**
     * 当前已连续签到天数
     */
    private int signInDay;
    /**
     * 连续签到奖励要求天数
     */
    private int signInDayTotal;


    /**
     * signInDay and signInDayTotal are independent ints. Nothing here keeps signInDay at or below
     * signInDayTotal, so callers comparing them get whatever values were set.
     */
    public int getSignInDay() {
        return signInDay;
    }

    public int getSignInDayTotal() {
        return signInDayTotal;
    }

    public int getSignInState() {
        return signInState;
    }

    public void setSignInDay(int signInDay) {
        this.signInDay = signInDay;
    }

    public void setSignInDayTotal(int signInDayTotal) {
        this.signInDayTotal = signInDayTotal;
    }

    public void setSignInState(int signInState) {
        this.signInState = signInState;
    }

    @Override
    public String toString() {
        return "DakaInfoEntity{" +
                "signInState=" + signInState +
                ", signInDay=" + signInDay +
                ", signInDayTotal=" + signInDayTotal +
                '}';
    }
}
