package io.agora.rtc.live;

import java.util.ArrayList;

/**
 * Stand-in for the real-time video SDK's CDN mixing layout (the SDK is not available): the
 * settings and user tiles the app fills in; nothing is mixed.
 */
public class LiveTranscoding {

    public enum AudioSampleRateType { TYPE_32000, TYPE_44100, TYPE_48000 }

    public enum VideoCodecProfileType { BASELINE, MAIN, HIGH }

    public AudioSampleRateType audioSampleRate = AudioSampleRateType.TYPE_48000;
    public int audioChannels;
    public int audioBitrate;
    public int width;
    public int height;
    public int videoFramerate;
    public VideoCodecProfileType videoCodecProfile = VideoCodecProfileType.HIGH;
    private ArrayList<TranscodingUser> users = new ArrayList<>();

    public void setUsers(ArrayList<TranscodingUser> users) {
        this.users = users;
    }

    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public int audioChannel;
    }
}
