package com.evdanix.video.bean;

/**
 * The forced-share settings of a video (server answer): the share text, the link, after how many
 * seconds of playing the share prompt shows ({@code startTime}) and how many hours pass before it
 * shows again ({@code spareTime}).
 */
public class ShareInfo {

    private String txTitle;
    private String weiboLink;
    private long startTime;
    private long spareTime;

    public String getTxTitle() {
        return txTitle;
    }

    public void setTxTitle(String txTitle) {
        this.txTitle = txTitle;
    }

    public String getWeiboLink() {
        return weiboLink;
    }

    public void setWeiboLink(String weiboLink) {
        this.weiboLink = weiboLink;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getSpareTime() {
        return spareTime;
    }

    public void setSpareTime(long spareTime) {
        this.spareTime = spareTime;
    }
}
