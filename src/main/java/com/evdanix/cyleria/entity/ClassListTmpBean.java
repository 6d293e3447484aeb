package com.evdanix.cyleria.entity;

import com.evdanix.module_frame.cyleria.ClassListBean;

import java.util.List;

/**
 * Raw class list answer of the server before it is turned into ClassListBean rows.
 */
public class ClassListTmpBean {
    private List<ClassListBean> classList;

    public List<ClassListBean> getClassList() {
        return classList;
    }

    public void setClassList(List<ClassListBean> classList) {
        this.classList = classList;
    }
}
