/*
 * Holds a code, a password error count and a validation ticket, the same fields as
 * DrawMoneyCheckVo except that code here defaults to 0 rather than -1.
 */
package com.evdanix.integral.entity;

public class IntegralVerCodeEntity {
    int code;
    int pwdErrorNum;
    String validateTicket;

    public int getCode() {
        return code;
    }

    public int getPwdErrorNum() {
        return pwdErrorNum;
    }

    public String getValidateTicket() {
        return validateTicket;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPwdErrorNum(int pwdErrorNum) {
        this.pwdErrorNum = pwdErrorNum;
    }

    public void setValidateTicket(String validateTicket) {
        this.validateTicket = validateTicket;
    }
}
