/*
 * Holds one activity's id, picture URL, type, execute time and state. Unlike
 * IntegralBuyExecuteEntity it is not Serializable, and its activityType is a String. Its fields
 * are public and also exposed through plain accessors, with no checks or defaults.
 */
package com.evdanix.integral.entity;

/**
 * 当前正在执行的积分活动
 */
public class IntegralExecuteByNowEntity {

    public int activityId;
    public String activityPicUrl;
    public String activityType;
    /**
     * No unit or time zone is applied to this value here.
     */
    public long executeTime;
    public int activityState;//活动状态
    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getActivityPicUrl() {
        return activityPicUrl;
    }

    public void setActivityPicUrl(String activityPicUrl) {
        this.activityPicUrl = activityPicUrl;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public long getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(long executeTime) {
        this.executeTime = executeTime;
    }

    public int getActivityState() {
        return activityState;
    }

    public void setActivityState(int activityState) {
        this.activityState = activityState;
    }

}
