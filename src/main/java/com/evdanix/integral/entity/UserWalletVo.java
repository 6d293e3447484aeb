/*
 * Snapshot of a user's wallet: balance, minimum withdrawal amount, user id and two 0/1 flags for
 * withdrawal permission and blacklist status. Amounts are float, so decimal values such as 0.1 are
 * held only approximately.
 */
package com.evdanix.integral.entity;

import java.io.Serializable;

/**
 * 用户钱包
 */
public class UserWalletVo implements Serializable {

    private int isAllowed; //是否允许提现（可以提现）（0:不允许，1:允许)
    private int isBlackUser;// 是否黑名单用户（0不是 1是）
    /**
     * Same float type as money, so the two can be compared directly, within float precision.
     */
    private float minWithdrawMoney;// 最小的提现金额
    private float money;//钱包余额
    private int userId;// 用户ID

    public int getIsAllowed() {
        return isAllowed;
    }

    public int getIsBlackUser() {
        return isBlackUser;
    }

    public float getMinWithdrawMoney() {
        return minWithdrawMoney;
    }

    public float getMoney() {
        return money;
    }

    public int getUserId() {
        return userId;
    }

    public void setIsAllowed(int isAllowed) {
        this.isAllowed = isAllowed;
    }

    public void setIsBlackUser(int isBlackUser) {
        this.isBlackUser = isBlackUser;
    }

    public void setMinWithdrawMoney(float minWithdrawMoney) {
        this.minWithdrawMoney = minWithdrawMoney;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
