/*
 * Plain holder pairing one video URL with its definition code, definition name and video type, all
 * read and written through simple accessors.
 */
package com.evdanix.videotransfer.entity;

/**包含清晰度的视频bean*/
public class DuiaSmallVideoBean {
    /**
     * The int code and the display name in videoDefinitionName are set separately, and nothing
     * here checks that they agree.
     */
    private int videoDefinition;
    private String videoDefinitionName;
    private int videoType;
    private String videoUrl;

    public int getVideoDefinition() {
        return videoDefinition;
    }

    public String getVideoDefinitionName() {
        return videoDefinitionName;
    }

    public int getVideoType() {
        return videoType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoDefinition(int videoDefinition) {
        this.videoDefinition = videoDefinition;
    }

    public void setVideoDefinitionName(String videoDefinitionName) {
        this.videoDefinitionName = videoDefinitionName;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

}
