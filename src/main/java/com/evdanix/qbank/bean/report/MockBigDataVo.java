/*
 * Plain holder of five values with getters and setters; getMockName is the only getter that
 * changes what it returns.
 */
package com.evdanix.qbank.bean.report;

import java.io.Serializable;

/**
 * 模拟报告大数据数据实体
 */
public class MockBigDataVo implements Serializable {

    // 全站平均分
    private double avgScore;
    // 全站平均时长(纯做题时间)
    private long avgTime;
    // 全站最高分
    private double maxScore;
    // 模考名称
    private String mockName;
    // 全站做题人数
    private int userNum;

    public double getAvgScore() {
        return avgScore;
    }

    /**
     * avgTime is a long, and avgScore and maxScore are doubles; no unit or rounding is applied
     * here, so formatting is left to the caller.
     */
    public long getAvgTime() {
        return avgTime;
    }

    public double getMaxScore() {
        return maxScore;
    }

    /**
     * Returns "" instead of null so callers can show or concatenate the name without a null check.
     */
    public String getMockName() {
        return mockName == null ? "" : mockName;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setAvgScore(double avgScore) {
        this.avgScore = avgScore;
    }

    public void setAvgTime(long avgTime) {
        this.avgTime = avgTime;
    }

    public void setMaxScore(double maxScore) {
        this.maxScore = maxScore;
    }

    public void setMockName(String mockName) {
        this.mockName = mockName;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }
}
