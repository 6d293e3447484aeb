/*
 * Pairs a day number with the list of courses on that day; CalendarMonthDataBean holds a list of
 * these for a month.
 */
package com.evdanix.cyleria.entity;

import java.util.List;

public class CalendarDayCourseBean {
    int day;
    List<CalendarCourseBean> dayCourse;

    public int getDay() {
        return day;
    }

    public List<CalendarCourseBean> getDayCourse() {
        return dayCourse;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDayCourse(List<CalendarCourseBean> dayCourse) {
        this.dayCourse = dayCourse;
    }
}
