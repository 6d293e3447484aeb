/*
 * Per-user media callbacks for video, audio, camera angle and screen sharing, each keyed by user
 * id.
 */
package com.bokecc.sskt.base.callback;

public interface OnMediaListener {

    void onVideo(String userId, boolean isOpen, boolean isSync);

    void onAudio(String userId, boolean isOpen, boolean isSync);

    void onCameraAngle(String userId, String angle);

    void onScreenShare(String userId, boolean isShare);
}
