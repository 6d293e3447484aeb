/*
 * Serializable record of one activity execution: activity id and state, commodity name, picture
 * URL and an execute time. The fields are public and also have getters and setters, so callers may
 * use either; both read and write the same storage. toString lists all five fields.
 */
package com.evdanix.integral.entity;

import java.io.Serializable;

public class IntegralBuyExecuteEntity implements Serializable{
    public int activityId;
    public String commodityName;
    public String picUrl;
    /**
     * Held as a long; this class fixes no unit and does no conversion.
     */
    public long executeTime;
    /**
     * Integer state code whose meaning is set outside this class.
     */
    public int activityState;

    public int getActivityId() {
        return activityId;
    }

    public int getActivityState() {
        return activityState;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public long getExecuteTime() {
        return executeTime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setActivityState(int activityState) {
        this.activityState = activityState;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public void setExecuteTime(long executeTime) {
        this.executeTime = executeTime;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    @Override
    public String toString() {
        return "IntegralBuyExecuteEntity{" +
                "activityId=" + activityId +
                ", commodityName='" + commodityName + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", executeTime=" + executeTime +
                ", activityState=" + activityState +
                '}';
    }
}
