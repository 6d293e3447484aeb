/*
 * Describes one task shown to a user: its table id, name, remark, type, the points it awards, an
 * invite count and a status. Yes/no flags such as enabledShow and userTaskStatus are kept as ints
 * (1 or 0) rather than booleans. The object carries data only; the String getters return "" for
 * null and nothing else is checked or derived.
 */
package com.evdanix.integral.entity;

import java.io.Serializable;

public class UserTaskEntity implements Serializable {

    int enabledShow;//是否开启这个显示 1 是 0否
    int id;//int 任务表ID
    int integralNum;//int 任务积分数
    /**
     * Has no comment of its own; the setter stores it and the getter returns it unchanged.
     */
    int inviteCount;
    String remark;//String 任务说明
    String taskName;//String 任务名称
    int taskType;//int 任务类型
    int userTaskStatus;//int 任务记录的状态 0未完成，1已完成  分享专用

    public int getEnabledShow() {
        return enabledShow;
    }

    public int getId() {
        return id;
    }

    public int getIntegralNum() {
        return integralNum;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public String getRemark() {
        // Null remark or taskName is read as "", so display code never receives null from these
        // getters.
        return remark == null ? "" : remark;
    }

    public String getTaskName() {
        return taskName == null ? "" : taskName;
    }

    public int getTaskType() {
        return taskType;
    }

    public int getUserTaskStatus() {
        return userTaskStatus;
    }

    public void setEnabledShow(int enabledShow) {
        this.enabledShow = enabledShow;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntegralNum(int integralNum) {
        this.integralNum = integralNum;
    }

    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setUserTaskStatus(int userTaskStatus) {
        this.userTaskStatus = userTaskStatus;
    }
}
