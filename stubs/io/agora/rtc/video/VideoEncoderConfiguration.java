package io.agora.rtc.video;

/**
 * Stand-in for the real-time video SDK's encoder settings (the SDK is not available): the video
 * sizes the app offers.
 */
public class VideoEncoderConfiguration {

    public static final VideoDimensions VD_320x240 = new VideoDimensions(320, 240);
    public static final VideoDimensions VD_640x480 = new VideoDimensions(640, 480);
    public static final VideoDimensions VD_1280x720 = new VideoDimensions(1280, 720);

    public static class VideoDimensions {
        public int width;
        public int height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
