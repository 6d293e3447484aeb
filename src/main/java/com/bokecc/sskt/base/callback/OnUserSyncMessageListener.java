/*
 * Single callback that delivers a user sync timestamp as a long.
 */
package com.bokecc.sskt.base.callback;

public interface OnUserSyncMessageListener {
    void OnUserSyncMessageReceived(long timestamp);
}
