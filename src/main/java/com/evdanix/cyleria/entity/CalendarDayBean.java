/*
 * Represents one calendar day: a year, month and day, flags for whether it has courses and whether
 * it was signed, and that day's course list.
 */
package com.evdanix.cyleria.entity;

import java.util.List;

/**
 * 日历表实体类
 */

public class CalendarDayBean {
    private int year;
    private int month;
    private int day;
    /**
     * Set independently of courses; nothing keeps this flag in step with the list's contents.
     */
    private boolean hasCourse;
    private boolean isSigned;
    private List<CalendarCourseBean> courses;

    public List<CalendarCourseBean> getCourses() {
        return courses;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public boolean isHasCourse() {
        return hasCourse;
    }

    public boolean isSigned() {
        return isSigned;
    }

    public void setCourses(List<CalendarCourseBean> courses) {
        this.courses = courses;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setHasCourse(boolean hasCourse) {
        this.hasCourse = hasCourse;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    /**
     * The setter is named setSigned but writes the field isSigned, which the isSigned getter
     * returns.
     */
    public void setSigned(boolean signed) {
        isSigned = signed;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
