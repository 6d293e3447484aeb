/*
 * Bean with two int fields, datates and videoId, and their getters and setters; both start at 0,
 * and nothing here checks or derives them.
 */
package com.evdanix.video.bean;

public class ReloadVideo {
    private int datates;
    private int videoId;


    public int getDatates() {
        return datates;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setDatates(int datates) {
        this.datates = datates;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }
}
