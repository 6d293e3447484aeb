/*
 * Record of one attempt at a question paper: its id, paper and type names, total and wrong counts,
 * the user's paper id, when it was done, and status, model and type codes. Every field is set and
 * read through its own accessor pair, and nothing derives one value from another.
 */
package com.evdanix.qbank.bean;

public class QuestionRecordEntity {
    /**
     * errorNums : 10
     * paperTypeName : 外科护理学
     * doStatus : 1
     * totalNums : 10
     * paperName : 人大社外科护理第一章试题
     * id : 4801
     * doUserPaperId : 5011704071501
     * modelType : 2
     * doTime : 2017-04-07 15:01:58
     * type : 1
     */

    private long errorNums;
    private String paperTypeName;
    private int doStatus;
    private long totalNums;
    private String paperName;
    private long id;
    private String doUserPaperId;
    private int modelType;
    /**
     * Kept as text rather than a date type, so sorting these strings orders them by time only if
     * every value shares the sample's fixed-width format.
     */
    private String doTime;
    private int type;

    public int getDoStatus() {
        return doStatus;
    }

    public String getDoTime() {
        return doTime;
    }

    public String getDoUserPaperId() {
        return doUserPaperId;
    }

    public long getErrorNums() {
        return errorNums;
    }

    public long getId() {
        return id;
    }

    public int getModelType() {
        return modelType;
    }

    public String getPaperName() {
        return paperName;
    }

    public String getPaperTypeName() {
        return paperTypeName;
    }

    public long getTotalNums() {
        return totalNums;
    }

    public int getType() {
        return type;
    }

    public void setDoStatus(int doStatus) {
        this.doStatus = doStatus;
    }

    public void setDoTime(String doTime) {
        this.doTime = doTime;
    }

    public void setDoUserPaperId(String doUserPaperId) {
        this.doUserPaperId = doUserPaperId;
    }

    public void setErrorNums(long errorNums) {
        this.errorNums = errorNums;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public void setPaperTypeName(String paperTypeName) {
        this.paperTypeName = paperTypeName;
    }

    public void setTotalNums(long totalNums) {
        this.totalNums = totalNums;
    }

    public void setType(int type) {
        this.type = type;
    }
}
