/*
 * Keeps the client-side record of one subscribed remote stream: a third-party player object plus
 * the owning user's identity, role and per-stream permission flags. Callers fill it through
 * setters. The stream id is derived from the wrapped object each time it is read. detach() resets
 * that object.
 */
package com.bokecc.sskt.base.bean;

import android.view.SurfaceView;

import com.bokecc.sskt.base.common.exception.StreamException;

import app.player.PlayerSettings;

public class SubscribeRemoteStream {
    private PlayerSettings mRemoteStream;         //具体第三方sdk中的远端流对象
    private String mUserId;                       //用户id
    private String mUserId2;                      //辅摄userId
    private int mUserRole;
    private String mUserName;
    private boolean isAllowDraw;
    private boolean isSetupTeacher;
    private boolean isLock;
    private boolean isAllowVideo;
    private boolean isAllowAudio;

    public void detach(SurfaceView view) throws StreamException {

    }

    /**
     * Delegates to reset() on the wrapped player object. Returns quietly when no stream has been
     * set, so calling it before setRemoteStream is harmless. A second call resets the same object
     * again.
     */
    public void detach() throws StreamException {
        if (mRemoteStream == null)
            return;
        mRemoteStream.reset();
    }

    public void attach(SurfaceView view) throws StreamException {

    }

    public boolean isLocalCameraStream() {
        return false;
    }

    public boolean isAllowVideo() {
        return isAllowVideo;
    }

    public void setAllowVideo(boolean allowVideo) {
        isAllowVideo = allowVideo;
    }

    public boolean isAllowAudio() {
        return isAllowAudio;
    }

    public void setAllowAudio(boolean allowAudio) {
        isAllowAudio = allowAudio;
    }

    public boolean isAllowDraw() {
        return isAllowDraw;
    }

    public PlayerSettings getRemoteStream() {
        return mRemoteStream;
    }

    /**
     * The stream id is not stored separately but read each time from the wrapped object's display
     * title. It follows whatever object setRemoteStream last stored, and is null while none is
     * set.
     */
    public String getStreamId() {
        if (mRemoteStream == null)
            return null;
        else
            return mRemoteStream.getDisplayTitle();
    }

    public void setAllowDraw(boolean allowDraw) {
        isAllowDraw = allowDraw;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserId2() {
        return mUserId2;
    }

    public void setUserId2(String userId2) {
        mUserId2 = userId2;
    }

    public boolean isSetupTeacher() {
        return isSetupTeacher;
    }

    public void setSetupTeacher(boolean setupTeacher) {
        isSetupTeacher = setupTeacher;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public String getUserName() {
        return mUserName;
    }

    public int getUserRole() {
        return mUserRole;
    }

    public void setUserRole(int userRole) {
        this.mUserRole = userRole;
    }

    /**
     * Replacing the object does not reset the previous one, so call detach() first if the old
     * object must be reset.
     */
    public void setRemoteStream(PlayerSettings remoteStream) {
        this.mRemoteStream = remoteStream;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }
}
