// Stand-in for the CC live SDK: a plain stand-in that lets the live room run; it plays no video and joins no room.
package com.bokecc.sdk.mobile.live.replay;

import android.content.Context;
import android.view.Surface;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** Player of a replay (an ijkplayer underneath). */
public class DWReplayPlayer extends IjkMediaPlayer {
    private final Context context;
    private float speed = 1f;

    public DWReplayPlayer(Context context) {
        this.context = context;
    }

    public void resume() {
        start();
    }

    public void updateSurface(Surface surface) {
        setSurface(surface);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public void destroy() {
        release();
    }
}
