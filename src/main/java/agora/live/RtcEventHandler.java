/*
 * The set of engine events the manager reacts to, with the SDK's own stats and volume types as
 * parameters. AgoraLiveManager implements it in an anonymous class and registers that object with
 * the engine thread's handler list in init. It forwards some events to its LiveCallback, keeps
 * statistics from others and only logs the rest.
 */
package agora.live;

import io.agora.rtc.IRtcEngineEventHandler;

public interface RtcEventHandler {
    void onError(int error);

    void onUserOffline(int uid, int reason);

    void onUserJoined(int uid, int elapsed);

    void onLeaveChannel();

    void onConnectionLost();

    void onNetworkQuality(int uid, int txQuality, int rxQuality);

    void onLastmileQuality(int quality);

    void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats);

    void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats);

    void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result);

    void onFirstRemoteAudioFrame(int uid, int elapsed);

    void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed);

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onPublishStreamQuality(IRtcEngineEventHandler.RtcStats stats);
}
