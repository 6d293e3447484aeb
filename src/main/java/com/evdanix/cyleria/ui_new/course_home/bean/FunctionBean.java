/*
 * Declares an empty class with only a no-argument constructor and no state.
 */
package com.evdanix.cyleria.ui_new.course_home.bean;

public class FunctionBean {

    public FunctionBean() {

    }
}
