/*
 * A chapter entry as listed inside ChapterListEntity, with an id, a name, a purchase flag, a
 * boolean flag, a course count and a CourseListBean list. equals and hashCode compare all six
 * fields by value. courseCount is stored apart from courseList, and nothing keeps the two
 * consistent.
 */
package com.evdanix.cyleria.entity;

import java.util.List;
import java.util.Objects;

/**
 * 相关课程实体
 */

public class ChaptersBean {

    private int chapterId;
    private String chapterName;
    private boolean chapterIsBuy;
    /**
     * flag is part of equals and hashCode. Changing it on an instance already held in a HashSet,
     * or used as a HashMap key, changes its hash and breaks later lookups.
     */
    private boolean flag;
    private int courseCount;
    private List<CourseListBean> courseList;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses, and it rejects null.
        if (!(o instanceof ChaptersBean)) return false;
        ChaptersBean that = (ChaptersBean) o;
        // hashCode is built from the same fields as equals, so hash-based collections treat
        // equal chapters as one.
        return chapterId == that.chapterId &&
                chapterIsBuy == that.chapterIsBuy &&
                flag == that.flag &&
                courseCount == that.courseCount &&
                Objects.equals(chapterName, that.chapterName) &&
                Objects.equals(courseList, that.courseList);
    }

    @Override
    public int hashCode() {
        // Objects.hash tolerates a null name or list. List equality and hashing go through
        // CourseListBean's own equals and hashCode, element by element.
        return Objects.hash(chapterId, chapterName, chapterIsBuy, flag, courseCount, courseList);
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public List<CourseListBean> getCourseList() {
        // Returns the stored list itself, which may be null. Changing its contents also changes
        // this bean's hash.
        return courseList;
    }

    public boolean isChapterIsBuy() {
        return chapterIsBuy;
    }

    public boolean isFlag() {
        return flag;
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

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public void setCourseList(List<CourseListBean> courseList) {
        this.courseList = courseList;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public String toString() {
        // The course list prints through its own toString, and a null name appears as 'null'.
        return "ChaptersBean{" +
                "chapterId=" + chapterId +
                ", chapterName='" + chapterName + '\'' +
                ", chapterIsBuy=" + chapterIsBuy +
                ", flag=" + flag +
                ", courseCount=" + courseCount +
                ", courseList=" + courseList +
                '}';
    }
}
