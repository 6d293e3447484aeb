/*
 * Single callback that reports the talker audio status as an integer.
 */
package com.bokecc.sskt.base.callback;

public interface OnTalkerAudioStatusListener {
    void OnTalkerAudioStatus(int status);
}
