/*
 * Pairs two lists of ClassLearnHWorkBean records, one held in ailist and one in list, each stored
 * by reference and null until set.
 */
package com.evdanix.cyleria.entity;

import java.util.List;

public class ClassLearnHWBean {

    private List<ClassLearnHWorkBean> ailist;
    private List<ClassLearnHWorkBean> list;

    public List<ClassLearnHWorkBean> getAilist() {
        return ailist;
    }

    public List<ClassLearnHWorkBean> getList() {
        return list;
    }

    public void setAilist(List<ClassLearnHWorkBean> ailist) {
        this.ailist = ailist;
    }

    public void setList(List<ClassLearnHWorkBean> list) {
        this.list = list;
    }

}
