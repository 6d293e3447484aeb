/*
 * Carries one row of a mock exam list, such as the name, image links, class and exam times and a
 * single exam record, as a serializable bean. Six String getters turn null into "", but the record
 * getter may return null, so callers must check it. Two setters return the bean for chaining and
 * the rest return nothing.
 */
package com.evdanix.mock.entity;

import java.io.Serializable;

public class OpenMockExamListBean implements Serializable {
    /**
     * All fields are package-private, so code in the same package can assign them directly and
     * skip the setters.
     */
    int authorityUserId;
    long classDate;
    String classEndTime;
    /**
     * Holds a single record, whereas OpenMockExamBean keeps a list of the same type.
     */
    ClassMockExamRecordBean classMockExamRecord;
    String classStartTime;
    long examEndTime;
    long examStartTime;
    int mockExamId;
    String name;
    int openMockExamId;
    int paperId;
    String picUrl;
    long reportTime;
    String smallImg;
    int states;
    String teacherName;

    public int getAuthorityUserId() {
        return this.authorityUserId;
    }

    public long getClassDate() {
        return this.classDate;
    }

    /**
     * Null becomes "", so an unset end time and an empty one look the same to callers.
     */
    public String getClassEndTime() {
        return this.classEndTime == null ? "" : this.classEndTime;
    }

    /**
     * There is no default here, so this returns null when no record was set.
     */
    public ClassMockExamRecordBean getClassMockExamRecord() {
        return this.classMockExamRecord;
    }

    public String getClassStartTime() {
        return this.classStartTime == null ? "" : this.classStartTime;
    }

    public long getExamEndTime() {
        return this.examEndTime;
    }

    public long getExamStartTime() {
        return this.examStartTime;
    }

    public int getMockExamId() {
        return this.mockExamId;
    }

    public String getName() {
        return this.name == null ? "" : this.name;
    }

    public int getOpenMockExamId() {
        return this.openMockExamId;
    }

    public int getPaperId() {
        return this.paperId;
    }

    public String getPicUrl() {
        return this.picUrl == null ? "" : this.picUrl;
    }

    public long getReportTime() {
        return this.reportTime;
    }

    public String getSmallImg() {
        return this.smallImg == null ? "" : this.smallImg;
    }

    public int getStates() {
        return this.states;
    }

    public String getTeacherName() {
        return this.teacherName == null ? "" : this.teacherName;
    }

    /**
     * Returns this so calls can be chained, for example new
     * OpenMockExamListBean().setAuthorityUserId(3).setPaperId(7) sets both fields in one
     * expression; a chain has to stop after any of the void setters.
     */
    public OpenMockExamListBean setAuthorityUserId(int authorityUserId) {
        this.authorityUserId = authorityUserId;
        return this;
    }

    public void setClassDate(long classDate) {
        this.classDate = classDate;
    }

    public void setClassEndTime(String classEndTime) {
        this.classEndTime = classEndTime;
    }

    public void setClassMockExamRecord(ClassMockExamRecordBean classMockExamRecordBean) {
        this.classMockExamRecord = classMockExamRecordBean;
    }

    public void setClassStartTime(String classStartTime) {
        this.classStartTime = classStartTime;
    }

    public void setExamEndTime(long examEndTime) {
        this.examEndTime = examEndTime;
    }

    public void setExamStartTime(long examStartTime) {
        this.examStartTime = examStartTime;
    }

    public void setMockExamId(int mockExamId) {
        this.mockExamId = mockExamId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenMockExamId(int openMockExamId) {
        this.openMockExamId = openMockExamId;
    }

    /**
     * Also returns this, so it can follow or precede setAuthorityUserId in a chain.
     */
    public OpenMockExamListBean setPaperId(int paperId) {
        this.paperId = paperId;
        return this;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
