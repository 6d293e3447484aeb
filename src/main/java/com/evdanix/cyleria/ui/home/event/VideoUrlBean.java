/*
 * Holds one playable insurance video address as four plain fields with getters and setters, and
 * being Serializable it can be put whole into an Intent extra or Bundle.
 */
package com.evdanix.cyleria.ui.home.event;

import java.io.Serializable;

/**
 * One playable address of the insurance video (ClassService {@code video/getInsuranceVideoUrl}):
 * definition, address, type and play mode.
 */
public class VideoUrlBean implements Serializable {

    /**
     * The int fields stay 0 until set, so 0 cannot be told apart from an unset value, and the
     * String fields stay null until set.
     */
    private int videoDefinition;
    private String videoUrl;
    private int videoType;
    private String videoPlay;

    public int getVideoDefinition() {
        return videoDefinition;
    }

    public void setVideoDefinition(int videoDefinition) {
        this.videoDefinition = videoDefinition;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getVideoPlay() {
        return videoPlay;
    }

    public void setVideoPlay(String videoPlay) {
        this.videoPlay = videoPlay;
    }
}
