/*
 * Holds the result of a rob attempt: a red-package execute id, a status code and an amount of
 * money.
 */
package com.evdanix.integral.entity;

public class RobEntity {

    private int redPackageExecuteId;
    /**
     * Starts at -1, so an unset status is distinct from 0.
     */
    private int robRedPackageStatus=-1;
    /**
     * Stored as a primitive double, while RobRecordInfoVo keeps money as a boxed Float.
     */
    private double money;

    public double getMoney() {
        return money;
    }

    public int getRedPackageExecuteId() {
        return redPackageExecuteId;
    }

    public int getRobRedPackageStatus() {
        return robRedPackageStatus;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setRedPackageExecuteId(int redPackageExecuteId) {
        this.redPackageExecuteId = redPackageExecuteId;
    }

    public void setRobRedPackageStatus(int robRedPackageStatus) {
        this.robRedPackageStatus = robRedPackageStatus;
    }
}
