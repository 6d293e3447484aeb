/*
 * Single callback that reports a new media mode as an integer.
 */
package com.bokecc.sskt.base.callback;

public interface OnMediaModeUpdateListener {
    void onUpdate(int mode);
}
