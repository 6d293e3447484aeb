package com.bokecc.sskt.base.bean;

/**
 * Stand-in for the interactive-class SDK's bean `CCStartBean` (whether the room's class has started, and its live id). The SDK is not
 * available; the SDK's own requests in src/main/java fill it through these setters.
 */
public class CCStartBean {

    private boolean start;
    private String liveId;

    public void setStart(boolean start) {
        this.start = start;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
}
