/*
 * Passes the MockExamBean of a clicked courseware item to its handler; the bean is held by
 * reference and can be replaced through the setter.
 */
package com.evdanix.cyleria.event;

import com.evdanix.cyleria.entity.MockExamBean;

public class CoursewareClickEvent {
    MockExamBean examBean;

    public CoursewareClickEvent(MockExamBean examBean) {
        this.examBean = examBean;
    }

    public MockExamBean getExamBean() {
        return examBean;
    }

    public void setExamBean(MockExamBean examBean) {
        this.examBean = examBean;
    }


}
