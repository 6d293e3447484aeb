/*
 * Identifies a subject by id, name, skuId and subId, all held as plain fields behind accessors.
 */
package com.evdanix.qbank.bean;

public class SubjectVo {

    /**
     * id : 6
     * subName : CPA题库
     * skuId : 12
     * subId : 631
     */

    private int id;
    private String subName;
    private int skuId;
    private int subId;

    public int getId() {
        return id;
    }

    public String getSubName() {
        return subName;
    }

    public int getSkuId() {
        return skuId;
    }

    public int getSubId() {
        return subId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }
}
