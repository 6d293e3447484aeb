/*
 * Carries the fields of one notification payload. These are the target user, question-set and SKU
 * ids, type and app type strings, company and station ids, page flag and result text for
 * announcement jumps, a notification id and an old class id for statistics. There are only getters
 * and setters; nothing here parses, converts or validates any value.
 */
package com.evdanix.qbankapp.appqbank.bean;

@SuppressWarnings("unused")
public class JpushEntity {
    private String userId;//用户ID
    /**
     * Primitive long, so a payload without this value leaves 0 rather than null; callers cannot
     * tell missing from an explicit 0.
     */
    private long   topicId;//study 跳转需 题套ID
    private long skuId;//skuID
    /**
     * Kept as free-form String. No accepted values are checked here, so callers compare the text
     * themselves.
     */
    private String    type;
    private String companyId;

    private String stationId;
    private String appType;


    /**
     * 解析公告跳转类型需要的参数
     */
    private String pageFlag;
    private String result;


    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * An ordinary int field even though it is declared between accessors. It defaults to 0 when
     * never set.
     */
    private int notificationId;
    private String oldClassId;//统计用旧班id


    public String getOldClassId() {
        return oldClassId;
    }

    public void setOldClassId(String oldClassId) {
        this.oldClassId = oldClassId;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getPageFlag() {
        return pageFlag;
    }

    public void setPageFlag(String pageFlag) {
        this.pageFlag = pageFlag;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }
}
