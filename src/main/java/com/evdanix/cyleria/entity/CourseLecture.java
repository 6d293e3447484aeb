/*
 * Holds a lecture's video length and player type as plain strings, set and read back with no
 * parsing or checks; it is Serializable, so it can go through Java object streams.
 */
package com.evdanix.cyleria.entity;

import java.io.Serializable;

public class CourseLecture implements Serializable {

    private String videoLength;
    private String playerType;

    public String getPlayerType() {
        return playerType;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }
}
