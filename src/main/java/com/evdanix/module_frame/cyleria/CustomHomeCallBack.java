/*
 * Adds to AiBasicsCallBack one method that returns a String for the class list.
 */
package com.evdanix.module_frame.cyleria;

public interface CustomHomeCallBack extends AiBasicsCallBack {

    /**
     * 自定义ai课程列表
     */
    String getClassListFragment();
}
