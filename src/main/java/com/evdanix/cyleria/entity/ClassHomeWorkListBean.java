/*
 * Holds one chapter's id together with its list of HomeWorkListBean entries, with value-based
 * equality so two instances match when both fields match. The list is stored by reference; the
 * setter keeps the caller's list object rather than a copy.
 */
package com.evdanix.cyleria.entity;

import java.util.List;
import java.util.Objects;

public class ClassHomeWorkListBean {

    private int chapterId;
    private List<HomeWorkListBean> homeWorkList;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets subclass instances pass this test, and a null argument fails it and
        // returns false.
        if (!(o instanceof ClassHomeWorkListBean)) return false;
        ClassHomeWorkListBean that = (ClassHomeWorkListBean) o;
        // Objects.equals treats two null lists as equal and otherwise uses the list's own equals,
        // which compares elements in order.
        return chapterId == that.chapterId &&
                Objects.equals(homeWorkList, that.homeWorkList);
    }

    public int getChapterId() {
        return chapterId;
    }

    public List<HomeWorkListBean> getHomeWorkList() {
        return homeWorkList;
    }

    /**
     * Hashes the same two fields that equals compares, so equal instances give equal hash codes;
     * changing either field while the instance sits in a hash-based collection leaves it filed
     * under its old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(chapterId, homeWorkList);
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setHomeWorkList(List<HomeWorkListBean> homeWorkList) {
        this.homeWorkList = homeWorkList;
    }

    @Override
    public String toString() {
        return "ClassHomeWorkListBean{" +
                "chapterId=" + chapterId +
                ", homeWorkList=" + homeWorkList +
                '}';
    }
}
