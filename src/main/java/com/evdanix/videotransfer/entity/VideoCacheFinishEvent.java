package com.evdanix.videotransfer.entity;

/**
 * Posted to the finished-cache list: 2 enters edit mode, 1 leaves it, 3 toggles select-all,
 * 4 deletes the selection.
 */
public class VideoCacheFinishEvent {
    public static final int EDIT_OFF = 1;
    public static final int EDIT_ON = 2;
    public static final int SELECT_ALL = 3;
    public static final int DELETE = 4;

    private final int state;

    public VideoCacheFinishEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
