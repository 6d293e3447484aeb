/*
 * Single callback that passes PPT trigger data as a string.
 */
package com.bokecc.sskt.base.callback;

public interface OnPPTTriggerListener {
    void onPPTTrigger(String data);
}
