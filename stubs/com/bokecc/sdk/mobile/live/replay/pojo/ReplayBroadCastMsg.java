// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.replay.pojo): data holder, filled by the SDK; the stand-in SDK sends none.
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayBroadCastMsg {
    private String content = "";
    private int time;
    public String getContent() { return content; }
    public int getTime() { return time; }
}
