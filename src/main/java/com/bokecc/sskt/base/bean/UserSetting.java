/*
 * Holds one user's permission and status flags plus a camera angle as plain fields read and
 * written through getters and setters. Defaults allow chat, video and audio, leave the other flags
 * false and set the angle to "0". Each constructor overwrites only the subset of fields it takes,
 * so the rest keep these defaults.
 */
package com.bokecc.sskt.base.bean;

/**
 * 用户配置信息
 */

public class UserSetting {

    /**
     * 是否允许聊天
     */
    private boolean isAllowChat = true;
    /**
     * 是否允许显示视频，此参数用于控制远程流显示与隐藏
     */
    private volatile boolean isAllowVideo = true;
    /**
     * 是否允许音频，此参数用于控制远程流播放与关闭
     */
    private boolean isAllowAudio = true;
    /**
     * 是否允许画笔
     */
    private boolean isAllowDraw;
    /**
     * 是否举手
     */
    private boolean isHandUp;

    /**
     * 该用户是否设为助教（多人模式）
     */
    private boolean isAllSetupTeacher;
    /**
     * 是否允许PPT 双屏
     */
    private boolean isAllowPPT;
    /**
     * 摄像头角度
     */
    private String cameraAngle = "0";
    /**
     * 是否允许桌面共享
     */
    private boolean isAllowShare;

    /**
     * Keeps every field at its declared default.
     */
    public UserSetting() {
    }

    /**
     * 包含是否允许聊天、是否允许视频、是否允许音频属性
     *
     * @param isAllowChat
     * @param isAllowVideo
     * @param isAllowAudio
     */
    public UserSetting(boolean isAllowChat, boolean isAllowVideo, boolean isAllowAudio) {
        // Drawing, hand-up, setup-teacher, PPT, share and camera angle keep their defaults. For
        // example, new UserSetting(false, true, true) yields chat off, video and audio on, and
        // angle "0".
        this.isAllowChat = isAllowChat;
        this.isAllowVideo = isAllowVideo;
        this.isAllowAudio = isAllowAudio;
    }

    /**
     * 包含是否允许聊天、是否允许视频、是否允许音频、是否允许画笔、是否允许PPT双屏属性、摄像头角度属性
     */
    public UserSetting(boolean isAllowChat, boolean isAllowVideo, boolean isAllowAudio, boolean isAllowDraw, boolean isAllSetupTeacher, boolean isAllowPPT, String cameraAngle) {
        // Covers every field except hand-up and share, which stay false. cameraAngle is taken as
        // given, so passing null replaces the "0" default.
        this.isAllowChat = isAllowChat;
        this.isAllowVideo = isAllowVideo;
        this.isAllowAudio = isAllowAudio;
        this.isAllowDraw = isAllowDraw;
        this.isAllSetupTeacher = isAllSetupTeacher;
        this.isAllowPPT = isAllowPPT;
        this.cameraAngle = cameraAngle;
    }

    public String getCameraAngle() {
        return cameraAngle;
    }

    public boolean isAllowAudio() {
        return isAllowAudio;
    }

    public boolean isAllowChat() {
        return isAllowChat;
    }

    public boolean isAllowDraw() {
        return isAllowDraw;
    }

    public boolean isAllowPPT() {
        return isAllowPPT;
    }

    public boolean isAllowShare() {
        return isAllowShare;
    }

    /**
     * isAllowVideo is the only volatile field, so a value written on one thread is visible to
     * readers on other threads without extra locking. The other flags have no such guarantee.
     */
    public boolean isAllowVideo() {
        return isAllowVideo;
    }

    public boolean isHandUp() {
        return isHandUp;
    }

    /**
     * Backed by the field isAllSetupTeacher; setSetupTeacher writes the same field.
     */
    public boolean isSetupTeacher() {
        return isAllSetupTeacher;
    }

    public void setAllowAudio(boolean isAllowAudio) {
        this.isAllowAudio = isAllowAudio;
    }

    public void setAllowChat(boolean isAllowChat) {
        this.isAllowChat = isAllowChat;
    }

    public void setAllowDraw(boolean isAllowDraw) {
        this.isAllowDraw = isAllowDraw;
    }

    public void setAllowPPT(boolean isAllowPPT) {
        this.isAllowPPT = isAllowPPT;
    }

    public void setAllowShare(boolean isAllowShare) {
        this.isAllowShare = isAllowShare;
    }

    public void setAllowVideo(boolean isAllowVideo) {
        this.isAllowVideo = isAllowVideo;
    }

    public void setCameraAngle(String cameraAngle) {
        this.cameraAngle = cameraAngle;
    }

    public void setHandUp(boolean isHandUp) {
        this.isHandUp = isHandUp;
    }

    public void setSetupTeacher(boolean isAllSetupTeacher) {
        this.isAllSetupTeacher = isAllSetupTeacher;
    }
}
