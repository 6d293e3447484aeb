/*
 * Holds a class number string and three long ids (sku, class type and its own id) as plain mutable
 * fields with getters and setters.
 */
package com.evdanix.cyleria.entity;

public class ClassLittleInfo {

    /**
     * classNo is text while the ids are longs, so a numeric-looking class number is still compared
     * as a string.
     */
    private String classNo;
    private long sku;
    private long classTypeId;
    private long id;

    public String getClassNo() {
        return classNo;
    }

    public long getClassTypeId() {
        return classTypeId;
    }

    public long getId() {
        return id;
    }

    public long getSku() {
        return sku;
    }

    public void setClassNo(String classNo) {
        this.classNo = classNo;
    }

    public void setClassTypeId(long classTypeId) {
        this.classTypeId = classTypeId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSku(long sku) {
        this.sku = sku;
    }

}
