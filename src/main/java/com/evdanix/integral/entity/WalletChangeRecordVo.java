/*
 * Plain holder of one wallet-change row, set field by field and read back through its getters,
 * with no logic beyond the null guard on the remark.
 */
package com.evdanix.integral.entity;

/**
 * One change of the user's wallet: {@code type} 1 = money in, -1 = withdrawal; a withdrawal's
 * {@code status} is 1 paid, 0 in progress, -1 failed.
 */
public class WalletChangeRecordVo {
    private long id;
    /**
     * Type and status are plain ints, and the setters store any value, including ones outside the
     * listed codes, without checking it.
     */
    private int type;
    private int status;
    private double money;
    private String remark;
    private long changeTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    /**
     * Never returns null: an unset or null remark reads as an empty string, so callers can show it
     * without a check.
     */
    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getChangeTime() {
        return changeTime;
    }

    public void setChangeTime(long changeTime) {
        this.changeTime = changeTime;
    }
}
