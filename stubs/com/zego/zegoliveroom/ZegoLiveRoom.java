// Stand-in for the real-time live-room SDK (com.zego): a plain stand-in that lets the code run; it joins no room, sends and plays no stream.
package com.zego.zegoliveroom;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/** The room object: keeps which view shows which stream, the mirror settings and the torch; nothing is drawn. */
public class ZegoLiveRoom {
    private final Map<String, View> playViews = new HashMap<>();
    private final Map<String, Boolean> viewMirrors = new HashMap<>();
    private boolean previewMirror;
    private int videoMirrorMode;
    private boolean torch;

    /** False when the stream is not being played. */
    public boolean updatePlayView(String streamID, View view) {
        if (!playViews.containsKey(streamID)) {
            return false;
        }
        playViews.put(streamID, view);
        return true;
    }

    public void setPlayView(String streamID, View view) {
        playViews.put(streamID, view);
    }

    public boolean enableViewMirror(boolean enable, String streamID) {
        viewMirrors.put(streamID, enable);
        return true;
    }

    public boolean enablePreviewMirror(boolean enable) {
        previewMirror = enable;
        return true;
    }

    public boolean setVideoMirrorMode(int mode, int channelIndex) {
        videoMirrorMode = mode;
        return true;
    }

    public boolean enableTorch(boolean enable) {
        torch = enable;
        return true;
    }
}
