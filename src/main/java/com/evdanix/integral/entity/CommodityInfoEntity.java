/*
 * Serializable record for one commodity: identifiers, an integer money value, text and image
 * fields, a SKU id and names, a count and a type. Every String getter except getActId maps null to
 * an empty string, so views can bind the text without null checks. Numeric fields stay zero until
 * set.
 */
package com.evdanix.integral.entity;

import java.io.Serializable;

public class CommodityInfoEntity implements Serializable{
    String actId;
    String commodityRemark;
    String commodityUrl;
    long id;
    /**
     * Integer only; this class applies no scaling or formatting to it.
     */
    int money;
    String name;
    String picUrl;
    int skuId;
    String skuNames;
    int sumNum;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Declared after its accessors; reads 0 until setType is called.
     */
    int type;
    String useRemark;

    /**
     * Unlike the other String getters, this returns null when actId was never set.
     */
    public String getActId() {
        return actId;
    }

    public String getCommodityRemark() {
        // A null remark reads as "", so callers cannot tell an unset remark from an empty one.
        return commodityRemark==null?"":commodityRemark;
    }

    public String getCommodityUrl() {
        return commodityUrl==null?"":commodityUrl;
    }

    public long getId() {
        return id;
    }

    public int getMoney() {
        return money;
    }

    public String getName() {
        return name==null?"":name;
    }

    public String getPicUrl() {
        return picUrl==null?"":picUrl;
    }

    public int getSkuId() {
        return skuId;
    }

    public String getSkuNames() {
        return skuNames==null?"":skuNames;
    }

    public int getSumNum() {
        return sumNum;
    }

    public String getUseRemark() {
        return useRemark==null?"":useRemark;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public void setCommodityRemark(String commodityRemark) {
        this.commodityRemark = commodityRemark;
    }

    public void setCommodityUrl(String commodityUrl) {
        this.commodityUrl = commodityUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setSkuNames(String skuNames) {
        this.skuNames = skuNames;
    }

    public void setSumNum(int sumNum) {
        this.sumNum = sumNum;
    }

    public void setUseRemark(String useRemark) {
        this.useRemark = useRemark;
    }
}
