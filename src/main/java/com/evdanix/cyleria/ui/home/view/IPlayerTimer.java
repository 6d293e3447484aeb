package com.evdanix.cyleria.ui.home.view;

/**
 * Called by VideoRecordTimerTask once a second while a video plays, to read the player's position.
 */
public interface IPlayerTimer {
    void setCurrentTime();
}
