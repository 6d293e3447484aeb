/*
 * Carries sign-in data: two day counts and a list of Long values.
 */
package com.evdanix.cyleria.entity;

import java.util.List;

public class CalendarSignBean {
    private int signInDay;
    private int signInDayTotal;
    /**
     * A list of boxed Long values that is null until set. The getter returns the stored list
     * itself, so any change made through it changes this bean.
     */
    private List<Long> signInList;

    public int getSignInDay() {
        return signInDay;
    }

    public int getSignInDayTotal() {
        return signInDayTotal;
    }

    public List<Long> getSignInList() {
        return signInList;
    }

    public void setSignInDay(int signInDay) {
        this.signInDay = signInDay;
    }

    public void setSignInDayTotal(int signInDayTotal) {
        this.signInDayTotal = signInDayTotal;
    }

    public void setSignInList(List<Long> signInList) {
        this.signInList = signInList;
    }
}
