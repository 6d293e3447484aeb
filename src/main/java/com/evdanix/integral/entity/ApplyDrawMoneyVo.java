/*
 * Serializable holder for two integers, a result code and a password error count, with plain
 * getters and setters.
 */
package com.evdanix.integral.entity;

import java.io.Serializable;

public class ApplyDrawMoneyVo implements Serializable {

    private int code;
    private int pwdErrorNum;

    public int getCode() {
        return code;
    }

    public int getPwdErrorNum() {
        return pwdErrorNum;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPwdErrorNum(int pwdErrorNum) {
        this.pwdErrorNum = pwdErrorNum;
    }
}
