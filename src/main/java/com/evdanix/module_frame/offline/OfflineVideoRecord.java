/*
 * Holds saved playback state for an offline video as three ints (last progress, last video length
 * and last max progress), returned by OfflineCallBack.findVideoRecordById.
 */
package com.evdanix.module_frame.offline;

public class OfflineVideoRecord {
    private int lastProgress ;
    private int lastVideoLength ;
    private int lastMaxProgress ;

    /**
     * Stores the values as given, with no range checks or unit conversion.
     */
    public OfflineVideoRecord(int lastProgress, int lastVideoLength, int lastMaxProgress) {
        this.lastProgress = lastProgress;
        this.lastVideoLength = lastVideoLength;
        this.lastMaxProgress = lastMaxProgress;
    }

    public int getLastMaxProgress() {
        return lastMaxProgress;
    }

    public int getLastProgress() {
        return lastProgress;
    }

    public int getLastVideoLength() {
        return lastVideoLength;
    }

    public void setLastMaxProgress(int lastMaxProgress) {
        this.lastMaxProgress = lastMaxProgress;
    }

    public void setLastProgress(int lastProgress) {
        this.lastProgress = lastProgress;
    }

    public void setLastVideoLength(int lastVideoLength) {
        this.lastVideoLength = lastVideoLength;
    }
}
