/*
 * Bundles the user, student, class, schedule, SKU and audit ids, plus class name, number, image
 * and cover URL, that describe one class to learn in. It is Serializable and every field is a
 * primitive or a String. Four of the five String getters turn null into "", while the cover URL
 * getter does not.
 */
package com.evdanix.cyleria.entity;

import java.io.Serializable;

public class LearnParamBean implements Serializable {
    /**
     * Fields have package access, so other classes in this package can read or write them directly
     * and skip the null-to-empty getters below.
     */
    int userId;
    String classImg;
    int classStudentId;
    int classTypeId;

    String classTypeCoverWebUrl;
    int classId;
    int classScheduleId;
    String baseScheduleUuid;
    int studentId;
    String className;
    String classNo;
    int payTermsStatus;
    int skuId;
    int auditClassId;

    int downloadInterval;

    /**
     * 1-直播 2-录播
     */
    int isStandardClass;

    /**
     * 区分面试和证书：2-面试
     */
    int interviewTag;

    public int getAuditClassId() {
        return auditClassId;
    }

    /**
     * Returns "" instead of null, so callers can use String methods on the result without a null
     * check; classImg, className and classNo follow the same rule.
     */
    public String getBaseScheduleUuid() {
        return baseScheduleUuid == null ? "" : baseScheduleUuid;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassImg() {
        return classImg == null ? "" : classImg;
    }

    public String getClassName() {
        return className == null ? "" : className;
    }

    public String getClassNo() {
        return classNo == null ? "" : classNo;
    }

    public int getClassScheduleId() {
        return classScheduleId;
    }

    public int getClassStudentId() {
        return classStudentId;
    }

    /**
     * Has no null fallback, unlike the other String getters here, so it returns null when the
     * value was never set.
     */
    public String getClassTypeCoverWebUrl() {
        return classTypeCoverWebUrl;
    }

    public int getClassTypeId() {
        return classTypeId;
    }

    /**
     * Returned as stored; no unit or lower bound is checked here.
     */
    public int getDownloadInterval() {
        return downloadInterval;
    }

    public int getInterviewTag() {
        return interviewTag;
    }

    public int getPayTermsStatus() {
        return payTermsStatus;
    }

    public int getSkuId() {
        return skuId;
    }

    public int getStudentId() {
        return studentId;
    }

    public int getUserId() {
        return userId;
    }

    public void setAuditClassId(int auditClassId) {
        this.auditClassId = auditClassId;
    }

    public void setBaseScheduleUuid(String baseScheduleUuid) {
        this.baseScheduleUuid = baseScheduleUuid;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClassImg(String classImg) {
        this.classImg = classImg;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassNo(String classNo) {
        this.classNo = classNo;
    }

    public void setClassScheduleId(int classScheduleId) {
        this.classScheduleId = classScheduleId;
    }

    public void setClassStudentId(int classStudentId) {
        this.classStudentId = classStudentId;
    }

    public void setClassTypeCoverWebUrl(String classTypeCoverWebUrl) {
        this.classTypeCoverWebUrl = classTypeCoverWebUrl;
    }

    public void setClassTypeId(int classTypeId) {
        this.classTypeId = classTypeId;
    }

    public void setDownloadInterval(int downloadInterval) {
        this.downloadInterval = downloadInterval;
    }

    public void setInterviewTag(int interviewTag) {
        this.interviewTag = interviewTag;
    }

    public void setPayTermsStatus(int payTermsStatus) {
        this.payTermsStatus = payTermsStatus;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
