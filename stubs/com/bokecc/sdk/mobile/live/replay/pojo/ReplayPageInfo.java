// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.replay.pojo): one page of a replay's document, filled by the SDK (the stand-in replay sends the pages a record holds).
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayPageInfo {
    private int time;
    private String pageTitle = "";

    public ReplayPageInfo() {
    }

    /** A page shown from the given second of the record. */
    public ReplayPageInfo(int time, String pageTitle) {
        this.time = time;
        this.pageTitle = pageTitle;
    }

    public int getTime() { return time; }

    public String getPageTitle() { return pageTitle; }
}
