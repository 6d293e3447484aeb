/*
 * Holds viewing progress for one course: the course id, an oldDataStatus code, an int videoTime, a
 * watchProgress string, and watch-time and watch-percentage pairs kept as unparsed strings, one
 * plain pair plus one pair each under the l, r, v and m prefixes. equals and hashCode both cover
 * all fourteen fields and compare strings by exact text. The bean can therefore serve as a set
 * element or map key as long as it is not modified meanwhile. toString prints the same fourteen
 * fields but plays no part in equality.
 */
package com.evdanix.cyleria.entity;

import java.util.Objects;

public class CourseProgressListBean {

    private int courseId;
    private int oldDataStatus;
    private String watchProgress;
    private String watchPercentage;
    private String watchTime;
    /**
     * The only value here held as an int; the watch times beside it are strings, and nothing in
     * this class converts between the two.
     */
    private int videoTime;//视频总时长
    /**
     * The accessors for this and the other prefixed fields keep the lowercase letter after
     * get/set, as in getlWatchPercentage. java.beans.Introspector derives the property name
     * lWatchPercentage from that, whereas getLWatchPercentage would give LWatchPercentage, so
     * renaming them changes the property name seen by introspection.
     */
    private String lWatchPercentage;
    private String lWatchTime;
    private String rWatchPercentage;
    private String rWatchTime;
    private String vWatchPercentage;
    private String vWatchTime;
    private String mWatchPercentage;
    private String mWatchTime;


    public int getCourseId() {
        return courseId;
    }

    public int getOldDataStatus() {
        return oldDataStatus;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public String getWatchPercentage() {
        return watchPercentage;
    }

    public String getWatchProgress() {
        return watchProgress;
    }

    public String getWatchTime() {
        return watchTime;
    }

    public String getlWatchPercentage() {
        return lWatchPercentage;
    }

    public String getlWatchTime() {
        return lWatchTime;
    }

    public String getmWatchPercentage() {
        return mWatchPercentage;
    }

    public String getmWatchTime() {
        return mWatchTime;
    }

    public String getrWatchPercentage() {
        return rWatchPercentage;
    }

    public String getrWatchTime() {
        return rWatchTime;
    }

    public String getvWatchPercentage() {
        return vWatchPercentage;
    }

    public String getvWatchTime() {
        return vWatchTime;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setOldDataStatus(int oldDataStatus) {
        this.oldDataStatus = oldDataStatus;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public void setWatchPercentage(String watchPercentage) {
        this.watchPercentage = watchPercentage;
    }

    public void setWatchProgress(String watchProgress) {
        this.watchProgress = watchProgress;
    }

    public void setWatchTime(String watchTime) {
        this.watchTime = watchTime;
    }

    public void setlWatchPercentage(String lWatchPercentage) {
        this.lWatchPercentage = lWatchPercentage;
    }

    public void setlWatchTime(String lWatchTime) {
        this.lWatchTime = lWatchTime;
    }

    public void setmWatchPercentage(String mWatchPercentage) {
        this.mWatchPercentage = mWatchPercentage;
    }

    public void setmWatchTime(String mWatchTime) {
        this.mWatchTime = mWatchTime;
    }

    public void setrWatchPercentage(String rWatchPercentage) {
        this.rWatchPercentage = rWatchPercentage;
    }

    public void setrWatchTime(String rWatchTime) {
        this.rWatchTime = rWatchTime;
    }

    public void setvWatchPercentage(String vWatchPercentage) {
        this.vWatchPercentage = vWatchPercentage;
    }

    public void setvWatchTime(String vWatchTime) {
        this.vWatchTime = vWatchTime;
    }

    /**
     * Objects.hash boxes the three ints and combines all fourteen values in this fixed order, with
     * a null field adding 0. Keep this list in step with the comparisons in equals so that equal
     * beans always hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(courseId,oldDataStatus,watchProgress,watchPercentage,watchTime,videoTime,lWatchPercentage,lWatchTime,rWatchPercentage,rWatchTime,vWatchPercentage,vWatchTime,mWatchPercentage,mWatchTime);
    }

    /**
     * Compares every field that toString() prints, one by one, so this matches the field set
     * hashed by hashCode().
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof CourseProgressListBean))
            return false;
        // A null String field and the literal text "null" print alike, but they compare unequal here
        // just as Objects.hash treats them differently.
        CourseProgressListBean other = (CourseProgressListBean) obj;
        // The three int fields are compared first, and && stops at the first mismatch. Strings
        // compare by exact text, so watchTime "10" and "10.0" make two beans unequal even when
        // they mean the same amount.
        return courseId == other.courseId && oldDataStatus == other.oldDataStatus && videoTime == other.videoTime
                && Objects.equals(watchProgress, other.watchProgress) && Objects.equals(watchPercentage, other.watchPercentage)
                && Objects.equals(watchTime, other.watchTime) && Objects.equals(lWatchPercentage, other.lWatchPercentage)
                && Objects.equals(lWatchTime, other.lWatchTime) && Objects.equals(rWatchPercentage, other.rWatchPercentage)
                && Objects.equals(rWatchTime, other.rWatchTime) && Objects.equals(vWatchPercentage, other.vWatchPercentage)
                && Objects.equals(vWatchTime, other.vWatchTime) && Objects.equals(mWatchPercentage, other.mWatchPercentage)
                && Objects.equals(mWatchTime, other.mWatchTime);
    }

    /**
     * Not used by equals or hashCode, so unlike in CourseListBean, changing this format does not
     * affect equality.
     */
    @Override
    public String toString() {
        return "CourseProgressListBean{" +
                "courseId=" + courseId +
                ", oldDataStatus=" + oldDataStatus +
                ", watchProgress='" + watchProgress + '\'' +
                ", watchPercentage='" + watchPercentage + '\'' +
                ", watchTime='" + watchTime + '\'' +
                ", videoTime=" + videoTime +
                ", lWatchPercentage='" + lWatchPercentage + '\'' +
                ", lWatchTime='" + lWatchTime + '\'' +
                ", rWatchPercentage='" + rWatchPercentage + '\'' +
                ", rWatchTime='" + rWatchTime + '\'' +
                ", vWatchPercentage='" + vWatchPercentage + '\'' +
                ", vWatchTime='" + vWatchTime + '\'' +
                ", mWatchPercentage='" + mWatchPercentage + '\'' +
                ", mWatchTime='" + mWatchTime + '\'' +
                '}';
    }
}
