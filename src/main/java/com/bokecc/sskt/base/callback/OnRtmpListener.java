/*
 * Single callback that delivers an RTMP URL as a string.
 */
package com.bokecc.sskt.base.callback;

public interface OnRtmpListener {
    void getRtmpUrl(String url);
}
