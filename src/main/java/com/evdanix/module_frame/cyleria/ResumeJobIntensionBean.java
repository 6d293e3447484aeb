/*
 * Serializable holder for one job-intention entry of a resume, with getters, setters and a
 * toString that prints every field. isSame compares only salary, province, city, cateId and
 * sationId, and ignores id, type, resumeId, job, pid and cid. Two entries with different ids but
 * the same choices therefore count as the same.
 */
package com.evdanix.module_frame.cyleria;

import app.util.CommonUtils2;

import java.io.Serializable;

/**
 * 求职意向bean
 */
public class ResumeJobIntensionBean implements Serializable{
    private int id;
    private int type;
    /**
     * Starts at -1 rather than 0 until setSalary is called, so in isSame a fresh bean differs from
     * one whose salary was set to 0.
     */
    private int salary=-1;
    private int cateId;
    private int sationId;
    private int resumeId;//简历id
    private String job;
    private String province;
    private String city;
    private String pid;
    private String cid;

    /**
     * The argument must be non-null, since its getters are called directly. Strings go through
     * CommonUtils2.isStringEqual and ints use ==, and the && chain stops at the first field that
     * differs.
     */
    public boolean isSame(ResumeJobIntensionBean resumeJobIntensionBean){
        return salary==resumeJobIntensionBean.getSalary()&& CommonUtils2.isStringEqual(province,resumeJobIntensionBean.getProvince())&& CommonUtils2.isStringEqual(city,resumeJobIntensionBean.getCity())
                &&cateId==resumeJobIntensionBean.getCateId() &&sationId==resumeJobIntensionBean.getSationId();
    }


    public int getCateId() {
        return cateId;
    }

    public String getCid() {
        return cid;
    }

    public String getCity() {
        return city;
    }

    public int getId() {
        return id;
    }

    public String getJob() {
        return job;
    }

    public String getPid() {
        return pid;
    }

    public String getProvince() {
        return province;
    }

    public int getResumeId() {
        return resumeId;
    }

    public int getSalary() {
        return salary;
    }

    public int getSationId() {
        return sationId;
    }

    public int getType() {
        return type;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setResumeId(int resumeId) {
        this.resumeId = resumeId;
    }

    public void setSalary(int salary) {
        this.salary = salary;
    }

    public void setSationId(int sationId) {
        this.sationId = sationId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ResumeJobIntensionBean{" +
                "id=" + id +
                ", type=" + type +
                ", salary=" + salary +
                ", cateId=" + cateId +
                ", sationId=" + sationId +
                ", resumeId=" + resumeId +
                ", job='" + job + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", pid='" + pid + '\'' +
                ", cid='" + cid + '\'' +
                '}';
    }
}
