/*
 * Holds one record entry: avatar, nickname and money.
 */
package com.evdanix.integral.entity;

public class RobRecordInfoVo {
    private String userAvatar;

    public RobRecordInfoVo() {
    }

    /**
     * Fills all three fields at once, while the no-arg constructor leaves them null for setters or
     * a deserializer to fill.
     */
    public RobRecordInfoVo(String userAvatar, String userNickname, Float money) {
        this.userAvatar = userAvatar;
        this.userNickname = userNickname;
        this.money = money;
    }

    private String userNickname;

    public Float getMoney() {
        return money;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setMoney(Float money) {
        this.money = money;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    /**
     * Boxed Float, so money may be null, and unboxing a null into a float throws
     * NullPointerException.
     */
    private Float money;
}
