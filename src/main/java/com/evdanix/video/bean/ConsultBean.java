package com.evdanix.video.bean;

/** How many people have consulted about a course (server answer). */
public class ConsultBean {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
