/*
 * Room timer callbacks: onTimer gives the start time and total as longs, and onStop ends the
 * timer.
 */
package com.bokecc.sskt.base.callback;

public interface OnRoomTimerListener {
    void onTimer(long startTime, long total);

    void onStop();
}
