/*
 * Collects a room's configuration (versions, rehearsal state, background, camera, whiteboard and
 * group settings) through setters only; this stub has no getters, so nothing set here can be read
 * back from it.
 */
package com.bokecc.sskt.base.bean;

/**
 * Stand-in for the interactive-class SDK's bean `CCRoomConfig` (the room configuration (background, mirror, microphone, cameras, whiteboard, groups)). The SDK is not
 * available; the SDK's own requests in src/main/java fill it through these setters.
 */
public class CCRoomConfig {

    private CCVersionInfo versionInfo;
    private CCPracticeInfo practiceInfo;
    private String background_url;
    private String background_color;
    private boolean mirror;
    private boolean autoUpMic;
    private boolean assistCamera;
    private boolean pipPermission;
    private int whiteboardType;
    private String cameraAngle;
    private int group_status;

    public void setVersionInfo(CCVersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public void setPracticeInfo(CCPracticeInfo practiceInfo) {
        this.practiceInfo = practiceInfo;
    }

    public void setBackground_url(String background_url) {
        this.background_url = background_url;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setAutoUpMic(boolean autoUpMic) {
        this.autoUpMic = autoUpMic;
    }

    public void setAssistCamera(boolean assistCamera) {
        this.assistCamera = assistCamera;
    }

    public void setPipPermission(boolean pipPermission) {
        this.pipPermission = pipPermission;
    }

    public void setWhiteboardType(int whiteboardType) {
        this.whiteboardType = whiteboardType;
    }

    public void setCameraAngle(String cameraAngle) {
        this.cameraAngle = cameraAngle;
    }

    public void setGroup_status(int group_status) {
        this.group_status = group_status;
    }
}
