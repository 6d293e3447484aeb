/*
 * Carries one flag telling subscribers whether the course list is to be reloaded; it is set at
 * construction and can be changed through the setter.
 */
package com.evdanix.cyleria.event;

public class RefreshCourseListEvent {
    boolean refreshCourseList;

    public RefreshCourseListEvent(boolean refreshCourseList) {
        this.refreshCourseList = refreshCourseList;
    }

    public boolean isRefreshCourseList() {
        return refreshCourseList;
    }

    public void setRefreshCourseList(boolean refreshCourseList) {
        this.refreshCourseList = refreshCourseList;
    }
}
