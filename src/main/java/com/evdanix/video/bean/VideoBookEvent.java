package com.evdanix.video.bean;

/**
 * Posted when the book sale page reports a state (8: the book order was placed).
 */
public class VideoBookEvent {

    private final int state;

    public VideoBookEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
