// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.pojo): data holder, filled by the SDK; the stand-in SDK sends none.
package com.bokecc.sdk.mobile.live.pojo;

public class BroadCastMsg {
    private String content = "";
    private String time = "";
    public String getContent() { return content; }
    public String getTime() { return time; }
}
