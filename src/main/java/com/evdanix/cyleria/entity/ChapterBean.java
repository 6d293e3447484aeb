/*
 * A serializable chapter record holding an id, a name, a purchase flag, a list of CourseBean and a
 * QBankState integer.
 */
package com.evdanix.cyleria.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChapterBean implements Serializable {

    int chapterId;
    String chapterName;
    boolean chapterIsBuy;
    List<CourseBean> courseList;
    int QBankState;

    public int getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        // A null name is read back as an empty string.
        return chapterName == null ? "" : chapterName;
    }

    public List<CourseBean> getCourseList() {
        // When no list is stored, each call returns a new empty ArrayList, and items added to it
        // are not kept by the bean. A stored list is returned as is.
        return courseList == null ? new ArrayList<>() : courseList;
    }

    public int getQBankState() {
        return QBankState;
    }

    public boolean isChapterIsBuy() {
        return chapterIsBuy;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterIsBuy(boolean chapterIsBuy) {
        this.chapterIsBuy = chapterIsBuy;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setCourseList(List<CourseBean> courseList) {
        this.courseList = courseList;
    }

    public void setQBankState(int QBankState) {
        this.QBankState = QBankState;
    }
}
