/*
 * Holds a user's account and practice totals as package-visible fields, each with a plain getter
 * and setter. No constructor is declared, so numbers start at 0 and strings at null until set;
 * nothing here checks a value or derives one from another.
 */
package com.evdanix.qbank.bean.home;

public class HomeUserInfoEntity {

    /**
     * id : 0
     * type : 1
     * isVip : 0
     * startTime : 2016-08-14
     * endTime :
     * doTitleCount : 6122
     * totalTime : 61214
     * accuracy : 59.92
     * collectTotalNum : 661
     * errorTotalNum : 737
     * recordCount:n
     */

    long id;
    /**
     * serverUrl and userName are not in the sample above but are stored the same way.
     */
    String serverUrl;
    String userName;
    int isVip;
    /**
     * Times are kept as raw strings; the sample shows endTime empty, so an empty string is a
     * possible value besides null.
     */
    String endTime;
    String startTime;
    /**
     * doTitleCount and totalTime are long while the other counts are int.
     */
    long doTitleCount;
    long totalTime;
    /**
     * accuracy is stored as given rather than computed from the counts; the sample shows 59.92.
     */
    double accuracy;
    int collectTotalNum;
    int errorTotalNum;
    int recordCount;

    public double getAccuracy() {
        return accuracy;
    }

    public int getCollectTotalNum() {
        return collectTotalNum;
    }

    public long getDoTitleCount() {
        return doTitleCount;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getErrorTotalNum() {
        return errorTotalNum;
    }

    public long getId() {
        return id;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public void setCollectTotalNum(int collectTotalNum) {
        this.collectTotalNum = collectTotalNum;
    }

    public void setDoTitleCount(long doTitleCount) {
        this.doTitleCount = doTitleCount;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setErrorTotalNum(int errorTotalNum) {
        this.errorTotalNum = errorTotalNum;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
