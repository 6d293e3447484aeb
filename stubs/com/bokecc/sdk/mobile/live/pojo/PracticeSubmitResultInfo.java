// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.pojo): data holder, filled by the SDK (the stand-in room confirms an answer with it).
package com.bokecc.sdk.mobile.live.pojo;

public class PracticeSubmitResultInfo {
    private String id = "";

    public PracticeSubmitResultInfo() {
    }

    public PracticeSubmitResultInfo(String id) {
        this.id = id;
    }

    public String getId() { return id; }
}
