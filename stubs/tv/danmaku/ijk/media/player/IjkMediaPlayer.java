// Stand-in for ijkplayer (tv.danmaku.ijk.media.player): a player without a decoder. It keeps the
// source, options and play state and calls the listeners in the order a real player would
// (prepareAsync reports "prepared" on the main thread; start/pause/seek change the state), but it
// decodes and shows nothing: duration and position stay 0.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer extends AbstractMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    public static final int IJK_LOG_UNKNOWN = 0;
    public static final int IJK_LOG_DEFAULT = 1;
    public static final int IJK_LOG_VERBOSE = 2;
    public static final int IJK_LOG_DEBUG = 3;
    public static final int IJK_LOG_INFO = 4;

    public interface OnNativeInvokeListener {
        int CTRL_WILL_TCP_OPEN = 0x20001;
        int CTRL_DID_TCP_OPEN = 0x20002;
        int CTRL_WILL_HTTP_OPEN = 0x20003;
        int CTRL_WILL_LIVE_OPEN = 0x20005;
        int CTRL_WILL_CONCAT_RESOLVE_SEGMENT = 0x20007;

        boolean onNativeInvoke(int what, Bundle args);
    }

    private static boolean librariesLoaded;
    private static int logLevel;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> options = new HashMap<>();
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private boolean looping;
    private long position;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private OnNativeInvokeListener onNativeInvokeListener;

    public IjkMediaPlayer() {
    }

    public static void loadLibrariesOnce(Object libLoader) {
        librariesLoaded = true;
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public static void native_setLogLevel(int level) {
        logLevel = level;
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
        onNativeInvokeListener = listener;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        dataSource = uri == null ? null : uri.toString();
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        setDataSource(context, uri);
    }

    @Override
    public void setDataSource(String path) {
        dataSource = path;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                notifyOnPrepared();
            }
        });
    }

    @Override
    public void start() {
        playing = true;
    }

    @Override
    public void stop() {
        playing = false;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public boolean isPlayable() {
        return prepared;
    }

    @Override
    public void seekTo(long msec) {
        position = Math.max(0, Math.min(msec, getDuration()));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyOnSeekComplete();
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        return position;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void release() {
        playing = false;
        prepared = false;
        mainHandler.removeCallbacksAndMessages(null);
        resetListeners();
    }

    @Override
    public void reset() {
        playing = false;
        prepared = false;
        position = 0;
        dataSource = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }
}
