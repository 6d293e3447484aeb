/*
 * Holds an integer bind value and a nickname string; nickName is declared after its accessors,
 * which Java permits.
 */
package com.evdanix.integral.entity;

public class CashWxBindVo {

    private int bind;

    public int getBind() {
        return bind;
    }

    public String getNickName() {
        return nickName;
    }

    public void setBind(int bind) {
        this.bind = bind;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    private String nickName;


}
