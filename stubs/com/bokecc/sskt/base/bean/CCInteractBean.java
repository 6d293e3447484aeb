package com.bokecc.sskt.base.bean;

/**
 * Stand-in for the interactive-class SDK's bean `CCInteractBean` (what joining a room answers). The
 * SDK and its real-time video libraries are not available; the SDK's own join request in
 * src/main/java returns it.
 */
public class CCInteractBean {
    private String liveId = "";

    public String getLiveId() { return liveId; }

    public void setLiveId(String liveId) { this.liveId = liveId == null ? "" : liveId; }
}
