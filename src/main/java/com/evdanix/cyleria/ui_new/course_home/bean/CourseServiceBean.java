/*
 * Holds one course service entry: a visibility flag, a display name, a drawable id and an alias,
 * each readable and settable without checks.
 */
package com.evdanix.cyleria.ui_new.course_home.bean;

public class CourseServiceBean {
    private  boolean isShow;
    private String name;
    private int drawId;
    private String alias;

    /**
     * Each field is taken straight from its argument with no validation, so name and alias may be
     * null.
     */
    public CourseServiceBean(boolean show, String name, int drawId, String alias) {
        isShow = show;
        this.name = name;
        this.drawId = drawId;
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }
    public int getDrawId() {
        return drawId;
    }

    public String getName() {
        return name;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setDrawId(int drawId) {
        this.drawId = drawId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
