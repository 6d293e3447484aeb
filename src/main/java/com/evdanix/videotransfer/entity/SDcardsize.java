/*
 * Holds storage figures: total and available sizes as text and a video size as a double, all
 * package-private.
 */
package com.evdanix.videotransfer.entity;

public class SDcardsize {
    String sdTotalSize;
    String sdAvailableSize;
    /**
     * Defaults to 0.0; its unit is whatever the caller stores.
     */
    double videoSize;

    public double getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(double videoSize) {
        this.videoSize = videoSize;
    }

    public String getSdAvailableSize() {
        return sdAvailableSize;
    }

    public void setSdAvailableSize(String sdAvailableSize) {
        this.sdAvailableSize = sdAvailableSize;
    }

    public String getSdTotalSize() {
        return sdTotalSize;
    }

    public void setSdTotalSize(String sdTotalSize) {
        this.sdTotalSize = sdTotalSize;
    }
}
