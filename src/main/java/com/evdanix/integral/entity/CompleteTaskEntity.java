/*
 * Five fields with getters and setters, whose toString prints four of them for logging.
 */
package com.evdanix.integral.entity;

/**
 * 完成任务或者完成某件事情，返回的数据
 */
public class CompleteTaskEntity {
    private int id;
    private int integralNum;
    private String taskName;
    /**
     * Integer code with no constants defined here; callers interpret its values.
     */
    private int toastStatus;
    private int userTaskStatus;

    public int getId() {
        return id;
    }

    public int getIntegralNum() {
        return integralNum;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getToastStatus() {
        return toastStatus;
    }

    public int getUserTaskStatus() {
        return userTaskStatus;
    }

    @Override
    public String toString() {
        // toastStatus is left out, so two entities that differ only in that field log the same
        // text.
        return "CompleteTaskEntity{" +
                "id=" + id +
                ", integralNum=" + integralNum +
                ", taskName='" + taskName + '\'' +
                ", userTaskStatus=" + userTaskStatus +
                '}';
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntegralNum(int integralNum) {
        this.integralNum = integralNum;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setToastStatus(int toastStatus) {
        this.toastStatus = toastStatus;
    }

    public void setUserTaskStatus(int userTaskStatus) {
        this.userTaskStatus = userTaskStatus;
    }
}
