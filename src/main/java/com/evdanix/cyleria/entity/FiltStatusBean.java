/*
 * Carries one status row for filtering trial classes in the consultant view: class-open notice
 * status and time, agreement status and type, and an insurance id, each read and written through a
 * plain getter and setter.
 */
package com.evdanix.cyleria.entity;

/**
 * 顾问身份：筛选试听班状态栏目
 */
public class FiltStatusBean {

    /**
     * 开班通知状态
     */
    private int classOpenNoticeStatus;
    /**
     * 协议状态
     */
    private int agreementStatus;
    /**
     * 协议类型
     */
    private int agreementType;
    /**
     * 保险id
     */
    private int insuranceId;
    /**
     * 抢占课程开班通知时间
     */
    private long classOpenNoticeTime;

    public int getAgreementStatus() {
        return agreementStatus;
    }

    public int getAgreementType() {
        return agreementType;
    }

    public int getClassOpenNoticeStatus() {
        return classOpenNoticeStatus;
    }

    public long getClassOpenNoticeTime() {
        return classOpenNoticeTime;
    }

    public int getInsuranceId() {
        return insuranceId;
    }

    public void setAgreementStatus(int agreementStatus) {
        this.agreementStatus = agreementStatus;
    }

    public void setAgreementType(int agreementType) {
        this.agreementType = agreementType;
    }

    public void setClassOpenNoticeStatus(int classOpenNoticeStatus) {
        this.classOpenNoticeStatus = classOpenNoticeStatus;
    }

    /**
     * Stored as a long, unlike the int status and id fields; the setter applies no range or unit
     * check.
     */
    public void setClassOpenNoticeTime(long classOpenNoticeTime) {
        this.classOpenNoticeTime = classOpenNoticeTime;
    }

    public void setInsuranceId(int insuranceId) {
        this.insuranceId = insuranceId;
    }

    /**
     * Prints all five fields; equals is not overridden, so two beans with the same field values
     * still compare by identity.
     */
    @Override
    public String toString() {
        return "FiltStatusBean{" +
            "classOpenNoticeStatus=" + classOpenNoticeStatus +
            ", agreementStatus=" + agreementStatus +
            ", agreementType=" + agreementType +
            ", insuranceId=" + insuranceId +
            ", classOpenNoticeTime=" + classOpenNoticeTime +
            '}';
    }
}
