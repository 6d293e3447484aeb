/*
 * Holds three int settings for the estimate and mock-exam features, reached only through getters
 * and setters.
 */
package com.evdanix.qbank.bean;

public class MockConfig {
    private int estimate;//估分
    private int mock; //考前模拟
    /**
     * Stored as an int flag; nothing here limits it to 0 or 1.
     */
    private int mockLimit; //考前模拟是否限时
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
}
