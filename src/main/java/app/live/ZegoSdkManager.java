package app.live;

import android.content.Context;

import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;

/**
 * Holds the live-room SDK's room object and its start-up: user, cache folder, app id and sign,
 * login and logout, and the room and event listeners. This build has no live-room engine, so
 * start-up answers failure (code 1) and the SDK stays uninitialised; no room is joined.
 */
public class ZegoSdkManager {

    private static ZegoSdkManager instance;

    private final ZegoLiveRoom liveRoom = new ZegoLiveRoom();
    private String userId;
    private String cacheDir;
    private long maxCacheSize;
    private Context context;
    private boolean initialized;
    private String roomId;
    private IZegoRoomCallback roomCallback;
    private LiveEventListener liveEventListener;

    public static synchronized ZegoSdkManager getInstance() {
        if (instance == null) {
            instance = new ZegoSdkManager();
        }
        return instance;
    }

    public ZegoLiveRoom getLiveRoom() {
        return liveRoom;
    }

    public void setSdkContext(String userId, String cacheDir, String logPath, long maxCacheSize, Context context) {
        this.userId = userId;
        this.cacheDir = cacheDir;
        this.maxCacheSize = maxCacheSize;
        this.context = context;
    }

    public void initSdk(long appId, byte[] appSign, boolean testEnv, IZegoInitSDKCompletionCallback callback) {
        initialized = false;
        if (callback != null) {
            callback.onInitSDK(1);
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** False when the login cannot be issued (SDK not initialised). */
    public boolean loginRoom(String token, String roomId, int role, IZegoLoginCompletionCallback callback) {
        if (!initialized) {
            return false;
        }
        this.roomId = roomId;
        return true;
    }

    public void logoutRoom() {
        roomId = null;
    }

    public void setRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
    }

    public void setLiveEventListener(LiveEventListener listener) {
        liveEventListener = listener;
    }

    public void unInitSdk() {
        initialized = false;
    }

    public void releaseEngine() {
        roomCallback = null;
    }

    public void releaseResources() {
        liveEventListener = null;
        context = null;
    }
}
