package app.live;

import android.view.View;

import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;

/**
 * Plays remote streams of the live room into views (through the room object) and keeps the
 * player listener.
 */
public class ZegoPlayerManager {

    private static ZegoPlayerManager instance;

    private IZegoLivePlayerCallback playerCallback;

    public static synchronized ZegoPlayerManager getInstance() {
        if (instance == null) {
            instance = new ZegoPlayerManager();
        }
        return instance;
    }

    public void setPlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
    }

    public boolean startPlaying(String streamId, View view) {
        ZegoSdkManager.getInstance().getLiveRoom().setPlayView(streamId, view);
        return true;
    }

    public void stopPlaying(String streamId) {
        ZegoSdkManager.getInstance().getLiveRoom().setPlayView(streamId, null);
    }
}
