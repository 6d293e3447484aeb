/*
 * Keeps the live room's camera, microphone, capture, publish, frame-rate, bitrate, view-mode and
 * remote-mute settings in one shared instance that is created on first use. Each setter only
 * records its value in a field, a map or a set. Of these values, only the stream config map has a
 * getter.
 */
package app.live;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The live room's capture and stream settings: camera and microphone, capture and publish size,
 * frame rate, bitrate, view modes, muted remote streams, and which of audio and video the streams
 * carry (read back into the publish payload).
 */
public class ZegoEngineWrapper {

    /**
     * Created on the first getInstance call and reused after that. The method is synchronized so
     * that two threads cannot each create an instance.
     */
    private static ZegoEngineWrapper instance;

    /**
     * Not final: setStreamConfig stores the caller's map object itself, so later changes the
     * caller makes to that map show through getStreamConfig.
     */
    private HashMap<String, Boolean> streamConfig = new HashMap<>();
    /**
     * Keyed by stream id. Setting a mode again for the same id replaces the earlier mode.
     */
    private final HashMap<String, Integer> viewModes = new HashMap<>();
    /**
     * Stream ids whose remote audio is muted. Because it is a set, muting twice stores the id
     * once, and unmuting an id that is absent changes nothing.
     */
    private final Set<String> mutedAudio = new HashSet<>();
    private final Set<String> mutedVideo = new HashSet<>();
    private boolean cameraEnabled = true;
    private boolean micEnabled = true;
    private boolean frontCamera = true;
    private int orientation;
    private int captureWidth;
    private int captureHeight;
    private int publishWidth;
    private int publishHeight;
    private int frameRate;
    private int bitrate;
    private int previewViewMode;

    public static synchronized ZegoEngineWrapper getInstance() {
        if (instance == null) {
            instance = new ZegoEngineWrapper();
        }
        return instance;
    }

    public HashMap<String, Boolean> getStreamConfig() {
        return streamConfig;
    }

    public void setStreamConfig(HashMap<String, Boolean> config) {
        streamConfig = config;
    }

    public void enableCamera(boolean enabled) {
        cameraEnabled = enabled;
    }

    public void enableMic(boolean enabled) {
        micEnabled = enabled;
    }

    public boolean setFrontCamera(boolean front) {
        // The choice is only recorded, and the method reports true in every case.
        frontCamera = front;
        return true;
    }

    public void setAppOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setCaptureResolution(int width, int height) {
        captureWidth = width;
        captureHeight = height;
    }

    public void setPublishResolution(int width, int height) {
        publishWidth = width;
        publishHeight = height;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setPreviewViewMode(int mode) {
        previewViewMode = mode;
    }

    public void setViewMode(int mode, String streamId) {
        // The preview's mode is kept separately in previewViewMode; this map holds only per-stream
        // modes.
        viewModes.put(streamId, mode);
    }

    public void setRemoteAudioMuted(String streamId, boolean muted) {
        if (muted) {
            mutedAudio.add(streamId);
        } else {
            mutedAudio.remove(streamId);
        }
    }

    public void setRemoteVideoMuted(String streamId, boolean muted) {
        if (muted) {
            mutedVideo.add(streamId);
        } else {
            mutedVideo.remove(streamId);
        }
    }
}
