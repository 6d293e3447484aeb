// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.replay.entity): data holder, filled by the SDK; the stand-in SDK sends none.
package com.bokecc.sdk.mobile.live.replay.entity;

/** One play line (primary, backup ...) of a replay, by its index in its list. */
public class ReplayLineParams {
    private int index;

    public ReplayLineParams() { }

    public ReplayLineParams(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
