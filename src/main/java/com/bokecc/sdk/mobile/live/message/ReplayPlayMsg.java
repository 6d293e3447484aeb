/*
 * Immutable holder for one playback position, set once by the constructor and read back through
 * getRetryPosition.
 */
package com.bokecc.sdk.mobile.live.message;

public class ReplayPlayMsg {
    private long retryPosition;

    public ReplayPlayMsg(long retryPosition) {
        this.retryPosition = retryPosition;
    }

    public long getRetryPosition() {
        return retryPosition;
    }
}
