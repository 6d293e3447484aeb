/*
 * Single callback that gives a roll-call duration as an integer.
 */
package com.bokecc.sskt.base.callback;

public interface OnReceiveNamedListener {
    void onReceived(int duration);
}
