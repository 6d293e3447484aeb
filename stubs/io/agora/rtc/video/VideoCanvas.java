package io.agora.rtc.video;

import android.view.View;

/**
 * Stand-in for the real-time video SDK's render target (the SDK is not available): the view, its
 * render and mirror modes and the user it shows.
 */
public class VideoCanvas {

    public View view;
    public int renderMode;
    public int uid;
    public int mirrorMode;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }

    public VideoCanvas(View view, int renderMode, int uid, int mirrorMode) {
        this(view, renderMode, uid);
        this.mirrorMode = mirrorMode;
    }
}
