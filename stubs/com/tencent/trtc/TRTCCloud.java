/*
 * getInstance makes one shared engine on its first call, and setListener must come before
 * enterRoom or exitRoom for their callbacks to arrive; most other calls do nothing here, so no
 * camera or audio is touched.
 */
package com.tencent.trtc;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for the real-time video SDK's room engine (the SDK is not used here): keeps what it is
 * set; entering a room answers not entered (no engine), so no video is sent or played.
 */
public class TRTCCloud {

    private static TRTCCloud instance;

    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCVideoEncParam encParam;
    private TRTCCloudDef.TRTCRenderParams localRenderParams;
    private int role;

    public static synchronized TRTCCloud getInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void setEncParam(TRTCCloudDef.TRTCVideoEncParam param) {
        encParam = param;
    }

    public void setGSensorMode(int mode) { }

    public void setVideoEncoderRotation(int rotation) { }

    public void setLocalViewFillMode(int mode) { }

    public void setLocalVideoStreamType(int type) { }

    public void setBitrateLimit(int limit) { }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) { }

    public void stopLocalPreview() { }

    public void stopLocalVideo() { }

    public void setLocalRenderParams(TRTCCloudDef.TRTCRenderParams params) {
        localRenderParams = params;
    }

    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) { }

    public void setRemoteVideoView(String userId, int streamType, TXCloudVideoView view) { }

    public void stopRemoteView(String userId, int streamType) { }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        if (listener != null) {
            listener.onError(-1, "no engine", new Bundle());
            listener.onEnterRoom(-1);
        }
    }

    public void exitRoom() {
        if (listener != null) {
            listener.onExitRoom(0);
        }
    }

    public void switchRole(int role) {
        this.role = role;
    }

    public void switchCamera() { }

    public void muteLocalAudio(boolean mute) { }

    public void muteLocalVideo(boolean mute) { }

    public void muteRemoteAudio(String userId, boolean mute) { }

    public void muteRemoteVideo(String userId, boolean mute) { }
}
