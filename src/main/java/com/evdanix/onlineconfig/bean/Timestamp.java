/*
 * Read-only answer bean with no setters, so its fields are filled only by a deserializer.
 */
package com.evdanix.onlineconfig.bean;

/**
 * Answer of mainApp/getTimestamp: the server clock in resInfo.timestamp (milliseconds).
 */
public class Timestamp {

    private int state;
    private String stateInfo;
    private ResInfo resInfo;

    public int getState() {
        return state;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    /**
     * Null when the answer has no resInfo, so check it before reading the timestamp.
     */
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
