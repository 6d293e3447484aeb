package com.evdanix.qbank_transfer.bean;

import java.io.Serializable;

/**
 * A subject of a SKU as the question bank hands it to the app shell (a Gson copy of the question
 * bank's own {@code com.evdanix.qbank.bean.home.HomeSubjectEntity}): id and name.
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
