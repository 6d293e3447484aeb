package io.agora.rtc;

/**
 * Stand-in for the real-time video SDK's event handler (the SDK is not available): the statistics
 * types the app's engine listener names. No engine runs, so none is ever filled.
 */
public abstract class IRtcEngineEventHandler {

    public static class RemoteAudioStats {
    }

    public static class RemoteVideoStats {
    }

    public static class AudioVolumeInfo {
    }

    public static class LastmileProbeResult {
    }

    public static class RtcStats {
    }
}
