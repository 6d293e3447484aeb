/*
 * Serializable group of SkuEntity options with an id, a name and its own selection flag that
 * defaults to false.
 */
package com.evdanix.integral.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 知识商品筛选分类信息
 */
public class SkuGroupEntity implements Serializable{
    List<SkuEntity> duiaSkus;
    int id;
    String name;
    boolean isSelect=false;

    public List<SkuEntity> getDuiaSkus() {
        // When duiaSkus is null, each call returns a new empty ArrayList that is not stored, so
        // items added to it are lost; once a list is set, the stored list itself is returned.
        return duiaSkus==null?new ArrayList<SkuEntity>():duiaSkus;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        // A null name reads as an empty string.
        return name==null?"":name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setDuiaSkus(List<SkuEntity> duiaSkus) {
        this.duiaSkus = duiaSkus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
