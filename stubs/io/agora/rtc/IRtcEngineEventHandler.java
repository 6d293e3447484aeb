package io.agora.rtc;

/**
 * Stand-in for the real-time video SDK's event handler (the SDK is not available): the statistics
 * types the app's engine listener names. No engine runs, so none is ever filled.
 */
public abstract class IRtcEngineEventHandler {

    public static class RemoteAudioStats {
        public int uid;
        public int receivedBitrate;
        public int jitterBufferDelay;
    }

    public static class RemoteVideoStats {
        public int uid;
        public int receivedBitrate;
        public int packetLossRate;
    }

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    public static class LastmileProbeResult {
    }

    public static class RtcStats {
        public int lastmileDelay;
        public int txPacketLossRate;
        public int txAudioKBitRate;
        public int txVideoKBitRate;
    }
}
