package com.evdanix.onlineconfig.bean;

/**
 * The server clock (mainApp/getTimestamp): state 0 with the server's current time in
 * milliseconds.
 */
public class Timestamp {

    private int state;
    private String stateInfo;
    private ResInfo resInfo;

    public int getState() {
        return state;
    }

    public ResInfo getResInfo() {
        return resInfo;
    }

    public static class ResInfo {
        private long timestamp;

        public long getTimestamp() {
            return timestamp;
        }
    }
}
