/*
 * Month-level counterpart of CalendarDayDataBean, with courses grouped per day as
 * CalendarDayCourseBean entries alongside one CalendarSignBean. Neither field has a default, so
 * both getters return null until set.
 */
package com.evdanix.cyleria.entity;

import java.util.List;

/**
 * 课表相关实体
 */

public class CalendarMonthDataBean {

    List<CalendarDayCourseBean> courses;
    CalendarSignBean sign;

    public List<CalendarDayCourseBean> getCourses() {
        return courses;
    }

    public CalendarSignBean getSign() {
        return sign;
    }

    public void setCourses(List<CalendarDayCourseBean> courses) {
        this.courses = courses;
    }

    public void setSign(CalendarSignBean sign) {
        this.sign = sign;
    }

}
