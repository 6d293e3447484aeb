// Stand-in for the real-time live-room SDK (com.zego): a plain stand-in that lets the code run; it joins no room, sends and plays no stream.
package com.zego.zegoavkit2.soundlevel;

/** Reports sound levels while started; the stand-in has no streams, so it reports none. */
public class ZegoSoundLevelMonitor {
    private static final ZegoSoundLevelMonitor INSTANCE = new ZegoSoundLevelMonitor();

    private IZegoSoundLevelCallback callback;
    private boolean started;

    public static ZegoSoundLevelMonitor getInstance() {
        return INSTANCE;
    }

    public void setCallback(IZegoSoundLevelCallback callback) {
        this.callback = callback;
    }

    public boolean start() {
        started = true;
        return true;
    }

    public boolean stop() {
        started = false;
        return true;
    }
}
