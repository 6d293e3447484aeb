/*
 * Holds one day's schedule: the course list plus a CalendarSignBean sign-in summary. Both fields
 * are package-private and stay null until set.
 */
package com.evdanix.cyleria.entity;

import java.util.List;

/**
 * 课表相关实体
 */

public class CalendarDayDataBean {

    List<CalendarCourseBean> courses;
    CalendarSignBean sign;

    public List<CalendarCourseBean> getCourses() {
        return courses;
    }

    public CalendarSignBean getSign() {
        return sign;
    }

    public void setCourses(List<CalendarCourseBean> courses) {
        this.courses = courses;
    }

    public void setSign(CalendarSignBean sign) {
        this.sign = sign;
    }

}
