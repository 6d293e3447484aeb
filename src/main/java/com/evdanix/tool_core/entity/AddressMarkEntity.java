/*
 * Holds the mailing details of one order. It is Serializable, so it can be put in a Bundle or
 * Intent extra.
 */
package com.evdanix.tool_core.entity;

import java.io.Serializable;

public class AddressMarkEntity implements Serializable {

    private int orderId;
    /**
     * 是否邮寄1是
     */
    private int isMail;
    /**
     * 快递号码
     */
    private String courierNum;

    private String payNum;

    /**
     * Returns "" instead of null, so callers can use the courier number without null checks;
     * getPayNum does the same for the payment number.
     */
    public String getCourierNum() {
        return courierNum == null ? "" : courierNum;
    }

    public int getIsMail() {
        return isMail;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getPayNum() {
        return payNum == null ? "" : payNum;
    }

    public void setCourierNum(String courierNum) {
        this.courierNum = courierNum;
    }

    public void setIsMail(int isMail) {
        this.isMail = isMail;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setPayNum(String payNum) {
        this.payNum = payNum;
    }
}
