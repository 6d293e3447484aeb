/*
 * Serializable SKU option with a parent id, a name, a sku id and a selection flag.
 */
package com.evdanix.integral.entity;

import java.io.Serializable;

public class SkuEntity implements Serializable{
    int parentId;
    String name;
    int skuId;
    /**
     * Mutable selection flag that reads false until setSelect(true) is called.
     */
    boolean isSelect=false;

    public String getName() {
        // A null name reads as an empty string.
        return name==null?"":name;
    }

    public int getParentId() {
        return parentId;
    }

    public int getSkuId() {
        return skuId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }
}
