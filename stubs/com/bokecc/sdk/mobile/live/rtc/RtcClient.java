// Stand-in for the CC live SDK: a plain stand-in that lets the live room run; it plays no video and joins no room.
package com.bokecc.sdk.mobile.live.rtc;

public class RtcClient {
    public interface RtcClientListener {
        void onAllowSpeakStatus(boolean isAllowSpeak);

        void onDisconnectSpeak();

        void onEnterSpeak(boolean localVideoAvailable, boolean localAudioAvailable, String remoteVideoSize);

        void onCameraOpen(int camera, int errorCode);

        void onSpeakError(Exception e);
    }
}
