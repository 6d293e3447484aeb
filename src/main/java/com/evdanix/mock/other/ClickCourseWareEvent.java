/*
 * Wraps either a ClassMockExamsBean or an OpenMockExamBean together with an int type. Each
 * constructor fills only one of the two, so a receiver has to check which getter returns non-null.
 */
package com.evdanix.mock.other;

import com.evdanix.mock.entity.ClassMockExamsBean;
import com.evdanix.mock.entity.OpenMockExamBean;

public class ClickCourseWareEvent {
    /**
     * Stays null when the OpenMockExamBean constructor is used.
     */
    ClassMockExamsBean bean;
    int type;
    /**
     * Stays null when the ClassMockExamsBean constructor is used.
     */
    OpenMockExamBean openMockExamBean;

    public ClickCourseWareEvent(ClassMockExamsBean classMockExamsBean, int type) {
        this.bean = classMockExamsBean;
        this.type = type;
    }

    public ClickCourseWareEvent(OpenMockExamBean openMockExamBean, int type) {
        this.openMockExamBean = openMockExamBean;
        this.type = type;
    }

    public ClassMockExamsBean getBean() {
        return this.bean;
    }

    public OpenMockExamBean getOpenMockExamBean() {
        return this.openMockExamBean;
    }

    public int getType() {
        return this.type;
    }

    public void setBean(ClassMockExamsBean classMockExamsBean) {
        this.bean = classMockExamsBean;
    }

    public void setOpenMockExamBean(OpenMockExamBean openMockExamBean) {
        this.openMockExamBean = openMockExamBean;
    }

    public void setType(int type) {
        this.type = type;
    }
}
