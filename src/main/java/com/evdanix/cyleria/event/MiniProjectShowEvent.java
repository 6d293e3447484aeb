package com.evdanix.cyleria.event;

/**
 * Shows (true) or hides (false) the mini-program entry while the chapter list scrolls.
 */
public class MiniProjectShowEvent {
    private final boolean show;

    public MiniProjectShowEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
