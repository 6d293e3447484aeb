/*
 * Holds a subject id and name; it is Serializable with no declared serialVersionUID, so changing
 * its fields changes the computed one.
 */
package com.evdanix.qbank.bean.home;

import java.io.Serializable;

/**
 * 描述:  科目下拉框
 */

public class HomeSubjectEntity implements Serializable {
    long id;
    String subName;

    public long getId() {
        return id;
    }

    public String getSubName() {
        return subName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }
}
