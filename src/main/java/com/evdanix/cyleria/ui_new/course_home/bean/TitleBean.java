package com.evdanix.cyleria.ui_new.course_home.bean;

/**
 * A section title row of the class home page list.
 */
public class TitleBean {
    private String title;

    public TitleBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
