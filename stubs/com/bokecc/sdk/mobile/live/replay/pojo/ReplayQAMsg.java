// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.replay.pojo): data holder, filled by the SDK; the stand-in SDK sends none.
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayQAMsg implements Comparable<ReplayQAMsg> {
    private int time;
    @Override
    public int compareTo(ReplayQAMsg o) { return Integer.compare(time, o.time); }
}
