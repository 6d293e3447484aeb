package com.tencent.trtc;

import java.util.ArrayList;

/**
 * Stand-in for the real-time video SDK's statistics report (the SDK is not used here). The field
 * names are the short ones the app's engine reads (their reading is not decided): c, d, e the local
 * width, height and bitrate, h the local streams, i the remote ones.
 */
public class TRTCStatistics {

    public int c;
    public int d;
    public int e;
    public ArrayList<TRTCLocalStatistics> h = new ArrayList<>();
    public ArrayList<TRTCRemoteStatistics> i = new ArrayList<>();

    public static class TRTCLocalStatistics {
        public int c;
        public int d;
        public int f;
    }

    public static class TRTCRemoteStatistics {
        public String a;
        public int b;
        public int c;
        public int d;
        public int e;
    }
}
