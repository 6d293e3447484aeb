/*
 * Mutable holder for a paper attempt record, with status, title time, score, paper name, id and
 * type, a user-paper id and a correctness value. A second group of fields covers a mock, with its
 * id, name, report time, status and two integer ids. Each field is read and written only through
 * its own getter and setter, with no checks and no links between fields.
 */
package com.evdanix.cyleria.entity;

public class ClassLearnTkuBean {

    /**
     * doStatus and the later status are distinct fields, and setting one leaves the other
     * unchanged.
     */
    private int doStatus;
    private String doTitleTime;
    /**
     * userScore is a String while correct is a double; nothing here parses one into the other.
     */
    private String userScore;
    private String paperName;
    private long paperId;
    private String doUserPaperId;
    private double correct;
    private int paperType;

    /**
     * From here down the fields form a second group, and both groups exist on every instance.
     * Unset fields keep their defaults: 0 for numbers and null for strings.
     */
    private long mockId;
    private String mockName;
    private String sid;
    /**
     * reportTime is a long kept exactly as given; no unit or epoch is applied here.
     */
    private long reportTime;
    private int status;
    private int subId;
    private int skuId;

    public double getCorrect() {
        return correct;
    }

    public int getDoStatus() {
        return doStatus;
    }

    public String getDoTitleTime() {
        return doTitleTime;
    }

    public String getDoUserPaperId() {
        return doUserPaperId;
    }

    public long getMockId() {
        return mockId;
    }

    public String getMockName() {
        return mockName;
    }

    public long getPaperId() {
        return paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public int getPaperType() {
        return paperType;
    }

    public long getReportTime() {
        return reportTime;
    }

    public String getSid() {
        return sid;
    }

    public int getSkuId() {
        return skuId;
    }

    public int getStatus() {
        return status;
    }

    public int getSubId() {
        return subId;
    }

    public String getUserScore() {
        return userScore;
    }

    public void setCorrect(double correct) {
        this.correct = correct;
    }

    public void setDoStatus(int doStatus) {
        this.doStatus = doStatus;
    }

    public void setDoTitleTime(String doTitleTime) {
        this.doTitleTime = doTitleTime;
    }

    public void setDoUserPaperId(String doUserPaperId) {
        this.doUserPaperId = doUserPaperId;
    }

    public void setMockId(long mockId) {
        this.mockId = mockId;
    }

    public void setMockName(String mockName) {
        this.mockName = mockName;
    }

    public void setPaperId(long paperId) {
        this.paperId = paperId;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }
}
