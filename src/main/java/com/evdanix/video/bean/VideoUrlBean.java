/*
 * Describes one playable video source by definition, URL, type and play value, and orders sources
 * by definition so a list of them sorts from lowest to highest.
 */
package com.evdanix.video.bean;

import androidx.annotation.NonNull;

public class VideoUrlBean implements Comparable<VideoUrlBean> {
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

    /**
     * Compares videoDefinition only: 2 against 3 gives -1, while 3 against 3 gives 0 even when the
     * URLs differ, so a sorted set keeps just one source per definition.
     */
    @Override
    public int compareTo(@NonNull VideoUrlBean o) {
        if (videoDefinition < o.getVideoDefinition())
            return -1;
        if (videoDefinition == o.getVideoDefinition())
            return 0;
        return 1;
    }
}
