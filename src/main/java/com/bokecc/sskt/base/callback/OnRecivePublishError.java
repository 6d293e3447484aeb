/*
 * Single callback that reports a publish error as two strings, videoPub and msg.
 */
package com.bokecc.sskt.base.callback;

public interface OnRecivePublishError {
    void onError(String videoPub, String msg);
}
