package com.evdanix.integral.entity;

/**
 * Answer of the WeChat bind check: state 0 when the WeChat account is free, otherwise the phone
 * and nick name of the account it is bound to.
 */
public class CheckBindWxEntity {

    private int state;
    private String phone;
    private String nickName;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
