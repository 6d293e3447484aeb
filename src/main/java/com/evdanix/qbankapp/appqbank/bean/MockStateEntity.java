/*
 * Holds three integer status codes for mock exams, score estimates and the mock limit, with
 * getters, setters and a text form. equals compares the toString output of both objects through
 * CommonUtils2.isStringEqual, so two instances match when all three codes render alike.
 */
package com.evdanix.qbankapp.appqbank.bean;

import app.util.CommonUtils2;

@SuppressWarnings("unused")
public class MockStateEntity {
    /**
     * mock状态
     * <p>
     * 0 没有模考
     * 1 有预约模考
     * 2 没有马上开始的模考，但有可预约的模考
     * 3 有已结束的模考但无马上开始的模考，也无可预约的模考
     * 4 有考完但未查看报告的模考
     * 5 有马上开始的模考但无可预约模考无考完待查看报告的模考
     */
    private int mock;

    /**
     * estimate状态
     * <p>
     * 0 没有估分
     */
    private int estimate;

    /**
     * 0 不限制
     * 1 限制
     */
    private int mockLimit;

    public int getEstimate() {
        return estimate;
    }

    public int getMock() {
        return mock;
    }

    public int getMockLimit() {
        return mockLimit;
    }

    public void setEstimate(int estimate) {
        this.estimate = estimate;
    }

    public void setMock(int mock) {
        this.mock = mock;
    }

    public void setMockLimit(int mockLimit) {
        this.mockLimit = mockLimit;
    }

    @Override
    public String toString() {
        // All three codes appear here, so each one takes part in equals; a field added later but
        // left out of this string would be ignored by it.
        return "MockStateEntity{" +
                "mock=" + mock +
                ", estimate=" + estimate +
                ", mockLimit=" + mockLimit +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if(null==o)return false;
        // Subclass instances also reach the text comparison; objects of any other type return
        // false.
        if(o instanceof MockStateEntity){
            return CommonUtils2.isStringEqual(((MockStateEntity)o).toString(),toString());
        }
        return false;
    }
}
