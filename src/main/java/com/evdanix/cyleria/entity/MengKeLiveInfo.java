/*
 * Holds a duration, a play auth string and a video id and is Serializable; the two String getters
 * return "" instead of null.
 */
package com.evdanix.cyleria.entity;

import java.io.Serializable;

public class MengKeLiveInfo implements Serializable {

    private double duration;
    private String playauth;
    private String vid;

    public double getDuration() {
        return duration;
    }

    public String getPlayauth() {
        return playauth == null ? "" : playauth;
    }

    public String getVid() {
        return vid == null ? "" : vid;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setPlayauth(String playauth) {
        this.playauth = playauth;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
