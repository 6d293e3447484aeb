// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.replay.pojo): one page of a replay's document, filled by the SDK; the stand-in SDK sends none.
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayPageInfo {
    private int time;
    private String pageTitle = "";

    public int getTime() { return time; }

    public String getPageTitle() { return pageTitle; }
}
