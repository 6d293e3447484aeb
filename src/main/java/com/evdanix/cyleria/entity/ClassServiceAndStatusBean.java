/*
 * Groups status data for four class-level actions (change, close, dropout and rebuild), each as an
 * int flag paired with a reason string. The dropout, rebuild and student-change groups also carry
 * an id, an int status and a view string. The class also holds a list of strings named hide and a
 * new class number. Every field is set and read on its own; nothing here makes a flag, its reason
 * and its status agree.
 */
package com.evdanix.cyleria.entity;

import java.util.List;

public class ClassServiceAndStatusBean {

    /**
     * change, close, dropout and rebuild are plain ints with no named constants. Their meaning
     * comes from whatever the caller stores, and unset ones read 0.
     */
    private int change;
    private String changeReason;
    /**
     * Ids and statuses in the dropout, rebuild and student-change groups are ints that stay 0
     * until set. This class by itself cannot tell an unset id from a real id of 0.
     */
    private int classDropOutId;
    private int classDropOutStatus;
    private String classDropOutView;
    private int classRebuildId;
    /**
     * Rebuild is the only group with a second id, an order id, alongside its own id.
     */
    private int classRebuildOrderId;
    private int classRebuildStatus;
    private String classRebuildView;
    private int classStudentChangeId;
    private int classStudentChangeStatus;
    private String classStudentChangeView;
    private int close;
    private String closeReason;
    private int dropout;
    private String dropoutReason;
    /**
     * hide is null until setHide is called. Because it is held by reference, a caller that mutates
     * the returned list changes this bean's state.
     */
    private List<String> hide;
    /**
     * newClassNo is a String, as classNo is in ClassLittleInfo, not a numeric id.
     */
    private String newClassNo;
    private int rebuild;
    private String rebuildReason;

    public int getChange() {
        return change;
    }

    public String getChangeReason() {
        return changeReason;
    }

    public int getClassDropOutId() {
        return classDropOutId;
    }

    public int getClassDropOutStatus() {
        return classDropOutStatus;
    }

    public String getClassDropOutView() {
        return classDropOutView;
    }

    public int getClassRebuildId() {
        return classRebuildId;
    }

    public int getClassRebuildOrderId() {
        return classRebuildOrderId;
    }

    public int getClassRebuildStatus() {
        return classRebuildStatus;
    }

    public String getClassRebuildView() {
        return classRebuildView;
    }

    public int getClassStudentChangeId() {
        return classStudentChangeId;
    }

    public int getClassStudentChangeStatus() {
        return classStudentChangeStatus;
    }

    public String getClassStudentChangeView() {
        return classStudentChangeView;
    }

    public int getClose() {
        return close;
    }

    public String getCloseReason() {
        return closeReason;
    }

    public int getDropout() {
        return dropout;
    }

    public String getDropoutReason() {
        return dropoutReason;
    }

    /**
     * Returns the live list rather than a copy, or null if it was never set.
     */
    public List<String> getHide() {
        return hide;
    }

    public String getNewClassNo() {
        return newClassNo;
    }

    public int getRebuild() {
        return rebuild;
    }

    public String getRebuildReason() {
        return rebuildReason;
    }

    public void setChange(int change) {
        this.change = change;
    }

    public void setChangeReason(String changeReason) {
        this.changeReason = changeReason;
    }

    public void setClassDropOutId(int classDropOutId) {
        this.classDropOutId = classDropOutId;
    }

    public void setClassDropOutStatus(int classDropOutStatus) {
        this.classDropOutStatus = classDropOutStatus;
    }

    public void setClassDropOutView(String classDropOutView) {
        this.classDropOutView = classDropOutView;
    }

    public void setClassRebuildId(int classRebuildId) {
        this.classRebuildId = classRebuildId;
    }

    public void setClassRebuildOrderId(int classRebuildOrderId) {
        this.classRebuildOrderId = classRebuildOrderId;
    }

    public void setClassRebuildStatus(int classRebuildStatus) {
        this.classRebuildStatus = classRebuildStatus;
    }

    public void setClassRebuildView(String classRebuildView) {
        this.classRebuildView = classRebuildView;
    }

    public void setClassStudentChangeId(int classStudentChangeId) {
        this.classStudentChangeId = classStudentChangeId;
    }

    public void setClassStudentChangeStatus(int classStudentChangeStatus) {
        this.classStudentChangeStatus = classStudentChangeStatus;
    }

    public void setClassStudentChangeView(String classStudentChangeView) {
        this.classStudentChangeView = classStudentChangeView;
    }

    public void setClose(int close) {
        this.close = close;
    }

    public void setCloseReason(String closeReason) {
        this.closeReason = closeReason;
    }

    public void setDropout(int dropout) {
        this.dropout = dropout;
    }

    public void setDropoutReason(String dropoutReason) {
        this.dropoutReason = dropoutReason;
    }

    /**
     * Keeps the caller's list object itself, so later changes made through the caller's reference
     * show up here.
     */
    public void setHide(List<String> hide) {
        this.hide = hide;
    }

    public void setNewClassNo(String newClassNo) {
        this.newClassNo = newClassNo;
    }

    public void setRebuild(int rebuild) {
        this.rebuild = rebuild;
    }

    public void setRebuildReason(String rebuildReason) {
        this.rebuildReason = rebuildReason;
    }
}
