/*
 * Holds one activity's display data as a Serializable bean with a getter and setter per field, so
 * it can travel in a Bundle or Intent extra.
 */
package com.evdanix.tool_core.entity;

import java.io.Serializable;

public class ClassAction implements Serializable {

    private int id;
    private String title;
    /**
     * The dates are kept as strings exactly as set; nothing here parses or checks their format.
     */
    private String startDate;
    private String endDate;
    private int actionStatus;
    private int partakeNum;
    private String activityPic;
    /**
     * Getters return fields unchanged: unset strings come back null and unset ints come back 0,
     * unlike AddressMarkEntity, which maps null strings to "".
     */
    private int addressMark;

    public int getActionStatus() {
        return actionStatus;
    }

    public String getActivityPic() {
        return activityPic;
    }

    public int getAddressMark() {
        return addressMark;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getId() {
        return id;
    }

    public int getPartakeNum() {
        return partakeNum;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTitle() {
        return title;
    }

    public void setActionStatus(int actionStatus) {
        this.actionStatus = actionStatus;
    }

    public void setActivityPic(String activityPic) {
        this.activityPic = activityPic;
    }

    public void setAddressMark(int addressMark) {
        this.addressMark = addressMark;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPartakeNum(int partakeNum) {
        this.partakeNum = partakeNum;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
