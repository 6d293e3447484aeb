package com.tencent.trtc;

/**
 * Stand-in for the real-time video SDK's parameter types (the SDK is not used here), with the
 * fields as the app's engine names them.
 */
public class TRTCCloudDef {

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public String roomId;
        public int role;
        public String liveRoomId;
    }

    public static class TRTCVideoEncParam {
        public int videoResolution;
        public int fps;
        public int bitrate;
        public int rotation;
        public boolean adjustBitrate;
    }

    public static class TRTCRenderParams {
        public int renderMode;
        public int mirror;
    }

    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }

    /** Network quality of one user: the quality level. */
    public static class TRTCQuality {
        public String userId;
        public int quality;
    }
}
