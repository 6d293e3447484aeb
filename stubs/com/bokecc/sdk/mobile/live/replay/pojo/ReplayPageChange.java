// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.replay.pojo): data holder, filled by the SDK; the stand-in SDK sends none.
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayPageChange {
    private String encryptDocId = "";
    private int pageNum, time;
    public String getEncryptDocId() { return encryptDocId; }
    public int getPageNum() { return pageNum; }
    public int getTime() { return time; }
}
