/*
 * Describes one top-level entry: cover and icon URLs, selection flag, jump URL, linked SKU and
 * virtual SKU, content and special-area states, chat window ids and its linked subjects. Apart
 * from compare it is only getters and setters over fields whose numeric codes are listed beside
 * them. It is Serializable, so every non-transient field, including the list and the tag, goes
 * along when it is serialized. It also serves as its own Comparator ordering entries by
 * subjectOrder from high to low. Any instance can be passed as the comparator, since compare reads
 * only its two arguments.
 */
package com.evdanix.qbankapp.appqbank.bean;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("unused")
public class BigMainBean  implements Serializable,Comparator<BigMainBean> {
    private int id; //bigId
    private String coverUrl;//封面
    private String selectedCoverUrl;//已选择的封面
    private String homeIconUrl;//选中图标
    private boolean  openedSpecialArea=false;//是否跳转专属专区

    /**
     * Boolean field named like a getter. isSelected() reads it and setSelected writes it.
     */
    private boolean isSelected=false;//是否被选中
    private String  selectedUrl;//跳转地址
    private String  skuCoverUrl;//bigId关联的课程封面
    /**
     * Also read and written by getSkuId and setSkuId, so both accessor pairs share this single
     * value.
     */
    private int sku;
    private int virtualSkuId;//当前大页关联的虚拟SKU（关联SKU时候会给出此ID，可以根据此ID获取SKU）
    private String  skuName;//bigId关联的课程名称
    private int  state;//关联的内容状态 0--未启用 1--启用（不限流程）  3--隐藏按钮
    private int topic;//关联的普通题套  0--无普通题套 -n--促销（免费阅读题套 暂按无普通题套处理） -1---获取普通题
    private int baobanTopicId;//关联的班型ID
    private int groupId;//聊天窗口ID
    private String meiQiaId;//自定义窗口ID
    private String xiaoneng;//小能ID 作为标识

    /**
     * Kept apart from openedSpecialArea above. Neither field is derived from the other here, so
     * callers must set both consistently.
     */
    private int areaState;//专区状态 默认0 不跳转  1跳转专区未开启  2跳转专区已开启
    /**
     * Separate from virtualSkuId. Setting one does not change the other, and each has its own
     * accessor pair.
     */
    private int virtualSku;
    private String categoryName;//virtualSku 关联的专区名称
    private int categoryType;//关联的专区类型  0--旧专区 1--题库专区
    private int categoryTeacher;  //标识新版专区（是否按老师查询UI） 1--按老师查询  0--不按老师查询
    private String virtualSkuName;//虚拟skuname
    private int appType;//0 新版  1 旧版
    /**
     * The only key compare uses; equal values give 0, leaving their relative order to the sort.
     */
    private int subjectOrder;
    /**
     * Elements are SubjectVo, which is Serializable. The list itself serializes with the bean only
     * if its List implementation is serializable or it is null.
     */
    private List<SubjectVo>subjectRelation;

    /**
     * Not consulted by compare, which orders only by subjectOrder.
     */
    private int  skuOrder;
    /**
     * Arbitrary attachment of any type. Being a non-transient field of a Serializable class, it
     * must hold a serializable object or null for serialization of the bean to succeed.
     */
    private Object tag;

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getAreaState() {
        return areaState;
    }

    public void setAreaState(int areaState) {
        this.areaState = areaState;
    }

    public int getBaobanTopicId() {
        return baobanTopicId;
    }

    public void setBaobanTopicId(int baobanTopicId) {
        this.baobanTopicId = baobanTopicId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
    public int getCategoryTeacher() {
        return categoryTeacher;
    }
    public void setCategoryTeacher(int categoryTeacher) {
        this.categoryTeacher = categoryTeacher;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getHomeIconUrl() {
        return homeIconUrl;
    }

    public void setHomeIconUrl(String homeIconUrl) {
        this.homeIconUrl = homeIconUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMeiQiaId() {
        return meiQiaId;
    }

    public void setMeiQiaId(String meiQiaId) {
        this.meiQiaId = meiQiaId;
    }

    public boolean isOpenedSpecialArea() {
        return openedSpecialArea;
    }

    public void setOpenedSpecialArea(boolean openedSpecialArea) {
        this.openedSpecialArea = openedSpecialArea;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getSelectedCoverUrl() {
        return selectedCoverUrl;
    }

    public void setSelectedCoverUrl(String selectedCoverUrl) {
        this.selectedCoverUrl = selectedCoverUrl;
    }

    public String getSelectedUrl() {
        return selectedUrl;
    }

    public void setSelectedUrl(String selectedUrl) {
        this.selectedUrl = selectedUrl;
    }

    public int getSku() {
        return sku;
    }

    public void setSku(int sku) {
        this.sku = sku;
    }

    public String getSkuCoverUrl() {
        return skuCoverUrl;
    }

    public void setSkuCoverUrl(String skuCoverUrl) {
        this.skuCoverUrl = skuCoverUrl;
    }
    /**
     * Alias of getSku: returns the same sku field.
     */
    public int getSkuId() {
        return sku;
    }

    /**
     * Alias of setSku. A later call to either setter overwrites the value both getters return.
     */
    public void setSkuId(int sku) {
        this.sku = sku;
    }
    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public int getSkuOrder() {
        return skuOrder;
    }

    public void setSkuOrder(int skuOrder) {
        this.skuOrder = skuOrder;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSubjectOrder() {
        return subjectOrder;
    }

    public void setSubjectOrder(int subjectOrder) {
        this.subjectOrder = subjectOrder;
    }

    public List<SubjectVo> getSubjectRelation() {
        return subjectRelation;
    }

    public void setSubjectRelation(List<SubjectVo> subjectRelation) {
        this.subjectRelation = subjectRelation;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public int getTopic() {
        return topic;
    }

    public void setTopic(int topic) {
        this.topic = topic;
    }

    public int getVirtualSku() {
        return virtualSku;
    }

    public void setVirtualSku(int virtualSku) {
        this.virtualSku = virtualSku;
    }

    public String getVirtualSkuName() {
        return virtualSkuName;
    }

    public void setVirtualSkuName(String virtualSkuName) {
        this.virtualSkuName = virtualSkuName;
    }

    public int getVirtualSkuId() {
        return virtualSkuId;
    }

    public void setVirtualSkuId(int virtualSkuId) {
        this.virtualSkuId = virtualSkuId;
    }

    public String getXiaoneng() {
        return xiaoneng;
    }

    public void setXiaoneng(String xiaoneng) {
        this.xiaoneng = xiaoneng;
    }

    /**
     * 按subjectOrder从大到小排序
     */
    @Override
    public int compare(BigMainBean lhs, BigMainBean rhs) {
        // Uses only lhs and rhs, never this instance. Example: subjectOrder 5 against 2 returns
        // -1, placing 5 first, so sorting yields descending order. Explicit comparisons rather
        // than subtraction avoid int overflow, for instance Integer.MIN_VALUE minus 1.
        final int lCategoryType = lhs.subjectOrder;
        final int rCategoryType = rhs.subjectOrder;
        if(lCategoryType>rCategoryType){
            return -1;
        }else if(lCategoryType<rCategoryType){
            return 1;
        }else {
            return 0;
        }
    }
}
