/*
 * Data holder pairing a chapter id with its list of course progress entries; plain getters and
 * setters, and the list is null until set.
 */
package com.evdanix.cyleria.entity;

import java.util.List;

/**
 * Study progress of one chapter: the progress of each of its courses.
 */
public class StudyProgressListBean {
    private int chapterId;
    private List<CourseProgressListBean> courseProgressList;

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public List<CourseProgressListBean> getCourseProgressList() {
        return courseProgressList;
    }

    public void setCourseProgressList(List<CourseProgressListBean> courseProgressList) {
        this.courseProgressList = courseProgressList;
    }
}
