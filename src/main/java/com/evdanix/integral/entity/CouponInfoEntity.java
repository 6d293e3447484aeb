package com.evdanix.integral.entity;

import java.io.Serializable;

/**
 * Serializable pair of integer counts, coupon and red, with accessors and a toString listing both.
 */
public class CouponInfoEntity implements Serializable{
    private int coupon;

    public int getCoupon() {
        return coupon;
    }

    public int getRed() {
        return red;
    }

    public void setCoupon(int coupon) {
        this.coupon = coupon;
    }

    public void setRed(int red) {
        this.red = red;
    }

    @Override
    public String toString() {
        return "CouponInfoEntity{" +
                "coupon=" + coupon +
                ", red=" + red +
                '}';
    }

    /**
     * Declared after the methods that use it, which Java allows; defaults to 0.
     */
    private int red;


}
