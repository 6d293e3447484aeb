package engine;

import java.util.HashMap;
import java.util.List;

import app.player.AudioSettings;
import app.player.PlaybackStats;
import app.player.PlayerSettings;

/**
 * What a live engine reports to the room: start-up, joining, publishing, remote users and streams,
 * quality and sound levels.
 */
public interface LiveCallback {

    void onInitSuccess();

    void onInitFailure(int errorCode);

    void onJoinChannelSuccess();

    void onJoinFailure(int errorCode);

    void onDisconnect();

    void onReconnect();

    void onUserJoined(PlayerSettings settings);

    /** {@code self} is true when the user who left is this one. */
    void onUserOffline(PlayerSettings settings, boolean self);

    void onPublishSuccess(String streamId);

    void onPublishFailure(String streamId, int errorCode, String message);

    void onRemoteStreamSuccess(String streamId);

    void onRemoteStreamFailure(String streamId, int errorCode, String message);

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onPublishQuality(PlaybackStats stats);

    void onPlayQuality(String streamId, PlaybackStats stats);

    void onCaptureSoundLevelUpdate(AudioSettings settings);

    void onSoundLevelUpdate(List<AudioSettings> settings);

    void onLiveEvent(int event, HashMap<String, String> info);
}
