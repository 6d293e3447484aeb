/*
 * Single callback that passes a boolean flag for RTMP sync.
 */
package com.bokecc.sskt.base.callback;

public interface OnRtmpSyncListener {
    //是否同步拉流
    void onRtmpSync(boolean data);
}
