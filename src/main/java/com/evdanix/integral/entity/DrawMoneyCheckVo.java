/*
 * Holds a check result: an integer code, a password error count and a validation ticket string.
 */
package com.evdanix.integral.entity;

public class DrawMoneyCheckVo {
    /**
     * Defaults to -1, so an object whose code was never set does not read as code 0.
     */
    private int code=-1;
    private int pwdErrorNum;
    /**
     * May stay null; the getter returns it unchanged.
     */
    private String validateTicket;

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
