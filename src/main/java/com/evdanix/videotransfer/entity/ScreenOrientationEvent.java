/*
 * Immutable event holding one int state, set only by the constructor with no setter; any int is
 * accepted, not only the two constants.
 */
package com.evdanix.videotransfer.entity;

public class ScreenOrientationEvent {
    public static final int START_ORIENTATION = 1;
    public static final int CANCEL_ORIENTATION = 2;

    public ScreenOrientationEvent(int state) {
        this.state = state;
    }

    private int state; // 1 为开始定位监听设备方向； 2为取消监听设备方向

    public int getState() {
        return state;
    }
}
