/*
 * Links a mock exam and a score estimate, each held both as an int id and as a nested record with
 * its own id and pop-up URL. The outer ids and the nested ids are separate fields, and nothing
 * here keeps them in step. Setting mockId leaves getMock().getId() unchanged.
 */
package com.evdanix.qbankapp.appqbank.bean;

public class MockTipEntity {

    private int mockId;
    private int estimateId;
    /**
     * Null until setMock is called, so callers must check it before reading
     * getMock().getPopUpsUrl().
     */
    private MockBean mock;
    private EstimateBean estimate;

    public int getMockId() {
        return mockId;
    }

    public void setMockId(int mockId) {
        this.mockId = mockId;
    }

    public int getEstimateId() {
        return estimateId;
    }

    public void setEstimateId(int estimateId) {
        this.estimateId = estimateId;
    }

    public MockBean getMock() {
        return mock;
    }

    public void setMock(MockBean mock) {
        this.mock = mock;
    }

    public EstimateBean getEstimate() {
        return estimate;
    }

    public void setEstimate(EstimateBean estimate) {
        this.estimate = estimate;
    }

    /**
     * Static nested, so it can be created without an outer MockTipEntity. It has the same shape as
     * EstimateBean but is a distinct type, so the two are not interchangeable.
     */
    public static class MockBean {

        private int id;
        private String popUpsUrl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPopUpsUrl() {
            return popUpsUrl;
        }

        public void setPopUpsUrl(String popUpsUrl) {
            this.popUpsUrl = popUpsUrl;
        }
    }

    public static class EstimateBean {

        private int id;
        private String popUpsUrl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPopUpsUrl() {
            return popUpsUrl;
        }

        public void setPopUpsUrl(String popUpsUrl) {
            this.popUpsUrl = popUpsUrl;
        }
    }
}
