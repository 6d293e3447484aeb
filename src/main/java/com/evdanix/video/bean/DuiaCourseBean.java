/*
 * A plain holder pairing one DownLoadCourse with an int count, read and written only through its
 * getters and setters.
 */
package com.evdanix.video.bean;

/**
 * 缓存数据，判断一个课程里有多少个视屏缓存
 */
public class DuiaCourseBean {

    private DownLoadCourse course;

    private int num;

    public DownLoadCourse getCourse() {
        return course;
    }

    public int getNum() {
        return num;
    }

    public void setCourse(DownLoadCourse course) {
        this.course = course;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
