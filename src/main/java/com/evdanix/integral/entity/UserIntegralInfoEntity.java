/*
 * Serializable row for a points detail list: commodity id, type and URL, a creation date string
 * and time, points, an id, a remark, a sku id and name, a task type, an expiry time, an e-book
 * picture URL, a download status and a local downloading flag. Each String getter maps null to an
 * empty string, so list rows can bind their text without checks. Numeric fields stay zero until
 * set.
 */
package com.evdanix.integral.entity;

import java.io.Serializable;

/**
 * 积分获取明细返回的列表数据
 */
public class UserIntegralInfoEntity implements Serializable{

    int commodityId;
    int commodityType;
    String commodityUrl;
    /**
     * createDate is a String and createTime a long; each is kept as given, and neither is derived
     * from the other.
     */
    String createDate;
    long createTime;
    int integralNum;
    long id;
    String remark;
    int skuId;
    int taskType;
    /**
     * Held as a long with no unit conversion; reads 0 when unset.
     */
    long expireTime;
    String skuName;
    String eBookPicUrl;//书刊的图片链接
    /**
     * Kept apart from isDownloading: this is an integer code and that is a boolean, and no method
     * keeps the two in step.
     */
    int downloadStatus;//下载状态
    /**
     * Reads false until setDownloading(true) is called.
     */
    boolean isDownloading=false;

    public int getCommodityId() {
        return commodityId;
    }

    public int getCommodityType() {
        return commodityType;
    }

    public String getCommodityUrl() {
        return commodityUrl==null?"":commodityUrl;
    }

    public String getCreateDate() {
        return createDate==null?"":createDate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getId() {
        return id;
    }

    public int getIntegralNum() {
        return integralNum;
    }

    public String getRemark() {
        return remark==null?"":remark;
    }

    public int getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName==null?"":skuName;
    }

    public int getTaskType() {
        return taskType;
    }

    /**
     * Named after the field's lowercase e; a null URL reads as "".
     */
    public String geteBookPicUrl() {
        return eBookPicUrl==null?"":eBookPicUrl;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setCommodityId(int commodityId) {
        this.commodityId = commodityId;
    }

    public void setCommodityType(int commodityType) {
        this.commodityType = commodityType;
    }

    public void setCommodityUrl(String commodityUrl) {
        this.commodityUrl = commodityUrl;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * Bean-style setter paired with isDownloading for the boolean field.
     */
    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIntegralNum(int integralNum) {
        this.integralNum = integralNum;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void seteBookPicUrl(String eBookPicUrl) {
        this.eBookPicUrl = eBookPicUrl;
    }
}
