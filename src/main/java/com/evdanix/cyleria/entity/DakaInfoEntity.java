/*
 * Holds three sign-in counters as ints, each 0 until set, with a toString that prints all three by
 * name.
 */
package com.evdanix.cyleria.entity;

public class DakaInfoEntity {

    private int signInState;//签到状态
    private int signInDay;//连续签到天数
    private int signInDayTotal;//总天数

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

    /**
     * Prints the three fields in declaration order, for example DakaInfoEntity{signInState=1,
     * signInDay=3, signInDayTotal=10}.
     */
    @Override
    public String toString() {
        return "DakaInfoEntity{" +
                "signInState=" + signInState +
                ", signInDay=" + signInDay +
                ", signInDayTotal=" + signInDayTotal +
                '}';
    }
}
