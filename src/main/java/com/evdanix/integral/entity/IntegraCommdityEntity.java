/*
 * Plain holder for two integer ids, changeId and commodityId, both zero until their setters run.
 */
package com.evdanix.integral.entity;

public class IntegraCommdityEntity {

    private int changeId;
    private int commodityId;

    public int getChangeId() {
        return changeId;
    }

    public int getCommodityId() {
        return commodityId;
    }

    public void setChangeId(int changeId) {
        this.changeId = changeId;
    }

    public void setCommodityId(int commodityId) {
        this.commodityId = commodityId;
    }

}
