/*
 * Holds one video source: a play URL string and an int quality level, each read and written
 * through a plain getter and setter.
 */
package com.evdanix.qbank.bean.answer;

public class VideoEntity {

    private String playurl;
    /** 分辨率 */
    private int quality;

    public String getPlayurl() {
        return playurl;
    }

    public int getQuality() {
        return quality;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
