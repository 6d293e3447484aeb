/*
 * Static defaults read once when the class loads. The SDK version falls back to "undefined" when
 * the engine call throws anything. The class also holds a default enabled flag, default beauty
 * options and the resolution table.
 */
package agora.live;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class AgoraConstants {
    public static final String sdkVersion;
    public static boolean defaultEnabled;
    public static final BeautyOptions defaultBeauty;
    public static VideoEncoderConfiguration.VideoDimensions[] resolutions;

    static {
        String version;
        try {
            version = RtcEngine.getSdkVersion();
        } catch (Throwable t) {
            version = "undefined";
        }
        sdkVersion = version;
        defaultEnabled = true;
        defaultBeauty = new BeautyOptions(1, 0.7F, 0.5F, 0.1F);
        // AgoraLiveManager.setResolution indexes this table, so the order matters: 720 maps to
        // index 0, 480 to 1, 240 to 2 and 1080 to 3.
        resolutions = new VideoEncoderConfiguration.VideoDimensions[]{VideoEncoderConfiguration.VD_1280x720,
                VideoEncoderConfiguration.VD_640x480, VideoEncoderConfiguration.VD_320x240,
                new VideoEncoderConfiguration.VideoDimensions(1920, 1080)};
    }
}
