/*
 * Adds its own xnNum field to WapLoginFree, and the overridden getter and setter read and write
 * that field.
 */
package com.evdanix.video.bean;

import pay.freelogin.WapLoginFree;

public class VideoWapLoginFree extends WapLoginFree {
    private int xnNum;

    @Override
    public int getXnNum() {
        return xnNum;
    }

    @Override
    public void setXnNum(int xnNum) {
        this.xnNum = xnNum;
    }
}
