/*
 * Carries one banner's data, with a full constructor and a getter and setter for every field. Its
 * identity is value-based: toString prints all nineteen fields, equals compares the printed
 * strings through CommonUtils2.isStringEqual, and hashCode hashes that same string. The isEmpty
 * flag lets a banner stand for an empty entry while still being an ordinary object.
 */
package com.evdanix.tool_core.entity;

import app.util.CommonUtils2;

public class BannerEntity {
    private int id;
    private int sku;
    private int type;
    private int appType;
    private String title;
    private long createTime;
    private int creator;
    private long endTime;
    private String originalId;
    private String image;//图片的url
    private String params; //跳转参数
    private int position;
    private int publishType;
    private long publishTime;
    private int viewNum;
    private String typeContent;
    //空的bannerEntity
    private boolean isEmpty;
    private int order;
    private String contentParam;


    /**
     * Leaves numbers at 0, strings at null and isEmpty false; toString then prints null for each
     * string.
     */
    public BannerEntity() {
    }

    /**
     * The parameters do not follow field order. type comes before sku, and the list ends with
     * position, params, order, isEmpty, contentParam, so positional calls must match this list
     * exactly, not the field declarations.
     */
    public BannerEntity(int id, int type, int sku, int appType, String title, String typeContent, String originalId,
            String image, int publishType, long publishTime, int viewNum, long createTime, int creator, long endTime,
            int position, String params, int order, boolean isEmpty, String contentParam) {
        this.id = id;
        this.type = type;
        this.sku = sku;
        this.appType = appType;
        this.title = title;
        this.typeContent = typeContent;
        this.originalId = originalId;
        this.image = image;
        this.publishType = publishType;
        this.publishTime = publishTime;
        this.viewNum = viewNum;
        this.createTime = createTime;
        this.creator = creator;
        this.endTime = endTime;
        this.position = position;
        this.params = params;
        this.order = order;
        this.isEmpty = isEmpty;
        this.contentParam = contentParam;
    }

    public int getAppType() {
        return appType;
    }

    public String getContentParam() {
        return contentParam;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getCreator() {
        return creator;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getOrder() {
        return order;
    }

    public String getOriginalId() {
        return originalId;
    }

    public String getParams() {
        return params;
    }

    public int getPosition() {
        return position;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public int getPublishType() {
        return publishType;
    }

    public int getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getTypeContent() {
        return typeContent;
    }

    public int getViewNum() {
        return viewNum;
    }

    /**
     * Reports the placeholder flag only; it says nothing about whether the other fields are null
     * or zero.
     */
    public boolean isEmpty() {
        return isEmpty;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setContentParam(String contentParam) {
        this.contentParam = contentParam;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setOriginalId(String originalId) {
        this.originalId = originalId;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public void setSku(int sku) {
        this.sku = sku;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeContent(String typeContent) {
        this.typeContent = typeContent;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    @Override
    public String toString() {
        // Every field appears here, and equals and hashCode depend on this exact text. A field
        // added without being printed would let banners that differ only in that field compare
        // equal.
        return "BannerEntity{" +
                "id=" + id +
                ", type=" + type +
                ", sku=" + sku +
                ", appType=" + appType +
                ", title='" + title + '\'' +
                ", typeContent='" + typeContent + '\'' +
                ", originalId='" + originalId + '\'' +
                ", image='" + image + '\'' +
                ", publishType=" + publishType +
                ", publishTime=" + publishTime +
                ", viewNum=" + viewNum +
                ", createTime=" + createTime +
                ", creator=" + creator +
                ", endTime=" + endTime +
                ", position=" + position +
                ", params='" + params + '\'' +
                ", order=" + order +
                ", isEmpty=" + isEmpty +
                ", contentParam='" + contentParam + '\'' +
                '}';
    }

    /**
     * Two banners are equal only when all printed fields match. Changing toString changes
     * equality, and hashCode too, since both are derived from the printed fields.
     */
    @Override
    public boolean equals(Object obj) {
        // Null and objects of other types are unequal; a subclass instance passes instanceof and
        // is compared by its own toString.
        if (obj==null)return false;
        if (obj instanceof BannerEntity){
            // For example, two banners with id 5 and all other fields equal print identical
            // strings and are equal. Changing the title on one changes its string, and they are no
            // longer equal.
            return CommonUtils2.isStringEqual(((BannerEntity) obj).toString(),toString());
        }else {
            return false;
        }

    }

    @Override
    public int hashCode() {
        // The hash follows mutable fields. Changing any field while a banner sits in a HashSet, or
        // serves as a HashMap key, moves its hash, and the entry can no longer be found.
        return toString().hashCode();
    }
}
