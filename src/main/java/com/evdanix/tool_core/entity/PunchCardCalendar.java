/*
 * Wraps a single static nested bean, ResInfoBean, which carries the sign-in counters and a list of
 * Long entries; the outer class itself has no fields or methods.
 */
package com.evdanix.tool_core.entity;

import java.util.List;

public class PunchCardCalendar {


    public static class ResInfoBean {

        /**
         * The fields are public, so they can be read and written directly as well as through the
         * getters. getSignInList returns the stored list itself, which is null until set.
         */
        public int signInDayTotal;
        public int signInDay;
        public List<Long> signInList;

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

        @Override
        public String toString() {
            return "ResInfoBean{" +
                    "signInDayTotal=" + signInDayTotal +
                    ", signInDay=" + signInDay +
                    ", signInList=" + signInList +
                    '}';
        }
    }
}
