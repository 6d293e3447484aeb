/*
 * Calls the given callback once at once and then every second on a Timer background thread,
 * starting as soon as it is constructed.
 */
package com.evdanix.cyleria.ui.home.view;

import java.util.Timer;
import java.util.TimerTask;

public class VideoRecordTimerTask extends TimerTask {
    IPlayerTimer iPlayerTimer;
    Timer timer;

    public VideoRecordTimerTask(IPlayerTimer iPlayerTimer) {
        this.iPlayerTimer = iPlayerTimer;
        timer = new Timer();
        timer.schedule(this, 0, 1000);
    }

    public void run() {
        iPlayerTimer.setCurrentTime();
    }
}
