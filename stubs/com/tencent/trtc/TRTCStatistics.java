package com.tencent.trtc;

import java.util.ArrayList;

/**
 * Stand-in for the real-time video SDK's statistics report (the SDK is not used here), with the
 * SDK's field names of the members the app's engine reads.
 */
public class TRTCStatistics {

    public int rtt;
    public int upLoss;
    public int downLoss;
    public ArrayList<TRTCLocalStatistics> localArray = new ArrayList<>();
    public ArrayList<TRTCRemoteStatistics> remoteArray = new ArrayList<>();

    public static class TRTCLocalStatistics {
        public int frameRate;
        public int videoBitrate;
        public int audioBitrate;
    }

    public static class TRTCRemoteStatistics {
        public String userId;
        public int finalLoss;
        public int width;
        public int height;
        public int frameRate;
    }
}
