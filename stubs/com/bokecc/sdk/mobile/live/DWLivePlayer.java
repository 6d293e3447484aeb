// Stand-in for the CC live SDK: a plain stand-in that lets the live room run; it plays no video and joins no room.
package com.bokecc.sdk.mobile.live;

import android.content.Context;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** Player of a live room (an ijkplayer underneath). */
public class DWLivePlayer extends IjkMediaPlayer {
    private final Context context;

    public DWLivePlayer(Context context) {
        this.context = context;
    }

    public void resume() {
        start();
    }
}
