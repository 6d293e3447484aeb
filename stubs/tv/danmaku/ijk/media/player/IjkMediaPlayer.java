// Stand-in for ijkplayer (tv.danmaku.ijk.media.player.IjkMediaPlayer). There is no native decoder here: the
// player keeps its state and clock in Java. prepareAsync() reports prepared (or an error for a missing
// source / local file) through the listeners, start() runs the clock (at the set speed), the position and
// duration are kept, seekTo reports seek-complete and the end of the media reports completion. The
// duration comes from the media's metadata when it can be read, else it is 0 (as for a live stream) and
// the clock runs without an end.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer extends AbstractMediaPlayer {

    public static final int IJK_LOG_UNKNOWN = 0;
    public static final int IJK_LOG_DEFAULT = 1;
    public static final int IJK_LOG_VERBOSE = 2;
    public static final int IJK_LOG_DEBUG = 3;
    public static final int IJK_LOG_INFO = 4;
    public static final int IJK_LOG_WARN = 5;
    public static final int IJK_LOG_ERROR = 6;
    public static final int IJK_LOG_FATAL = 7;
    public static final int IJK_LOG_SILENT = 8;

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PREPARED = 3;
    private static final int STATE_STARTED = 4;
    private static final int STATE_PAUSED = 5;
    private static final int STATE_COMPLETED = 6;
    private static final int STATE_STOPPED = 7;
    private static final int STATE_END = 8;

    private static volatile boolean librariesLoaded;

    private final Handler handler;
    private final Map<String, Object> options = new HashMap<>();
    private Context context;
    private String dataSource;
    private int state = STATE_IDLE;
    private long durationMs;
    private long basePositionMs;
    private long startedAtMs;
    private float speed = 1f;
    private boolean looping;
    private boolean renderingStarted;
    private int videoWidth;
    private int videoHeight;
    private OnNativeInvokeListener onNativeInvokeListener;

    private final Runnable completionRunnable = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_STARTED) {
                return;
            }
            if (looping) {
                basePositionMs = 0;
                startedAtMs = SystemClock.elapsedRealtime();
                scheduleCompletion();
                return;
            }
            basePositionMs = durationMs;
            state = STATE_COMPLETED;
            notifyOnCompletion();
        }
    };

    public IjkMediaPlayer() {
        this(null);
    }

    public IjkMediaPlayer(IjkLibLoader libLoader) {
        loadLibrariesOnce(libLoader);
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        handler = new Handler(looper);
    }

    /**
     * The loader argument is ignored and no native library is loaded, unlike ijkplayer, which
     * loads its ijkffmpeg, ijksdl and ijkplayer libraries here, through the given loader or
     * System.loadLibrary.
     */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
        librariesLoaded = true;
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public static void native_setLogLevel(int level) {
    }

    // ------------------------------------------------------------------ options

    public void setOption(int category, String name, String value) {
        // Options are only kept in the map, and only the player option start-on-prepared is ever
        // read back (by startOnPrepared); ijkplayer instead hands every option to its native core,
        // where it changes how the stream is opened and decoded.
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    private boolean startOnPrepared() {
        Object value = options.get(OPT_CATEGORY_PLAYER + ":start-on-prepared");
        if (value instanceof Long) {
            return (Long) value != 0;
        }
        if (value instanceof String) {
            return !"0".equals(value);
        }
        return true;
    }

    // ------------------------------------------------------------------ source

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        setDataSource(context, uri, null);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        this.context = context;
        setDataSource(uri.toString());
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (state != STATE_IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        dataSource = path;
        state = STATE_INITIALIZED;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (state != STATE_INITIALIZED && state != STATE_STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = STATE_PREPARING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != STATE_PREPARING) {
                    return;
                }
                String path = localPath(dataSource);
                // Only a null or empty source or a local path to an absent file fails; a network
                // URL is never opened here, so it always reaches prepared, unlike ijkplayer, which
                // reports an error when the stream cannot be opened.
                if (dataSource == null || dataSource.isEmpty() || (path != null && !new File(path).exists())) {
                    state = STATE_IDLE;
                    if (!notifyOnError(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO)) {
                        notifyOnCompletion();
                    }
                    return;
                }
                readMetadata(path != null ? path : dataSource);
                basePositionMs = 0;
                state = STATE_PREPARED;
                if (videoWidth > 0 && videoHeight > 0) {
                    notifyOnVideoSizeChanged(videoWidth, videoHeight, 1, 1);
                }
                notifyOnPrepared();
                if (state == STATE_PREPARED && startOnPrepared()) {
                    start();
                }
            }
        });
    }

    private static String localPath(String source) {
        if (source == null) {
            return null;
        }
        if (source.startsWith("file://")) {
            return Uri.parse(source).getPath();
        }
        if (source.startsWith("/")) {
            return source;
        }
        return null;
    }

    private void readMetadata(String path) {
        durationMs = 0;
        if (path == null) {
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            durationMs = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            videoWidth = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException ignored) {
            // no readable metadata: the duration stays unknown
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ playback

    @Override
    public void start() throws IllegalStateException {
        if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_COMPLETED) {
            if (state == STATE_COMPLETED) {
                basePositionMs = 0;
            }
            state = STATE_STARTED;
            startedAtMs = SystemClock.elapsedRealtime();
            scheduleCompletion();
            if (!renderingStarted) {
                renderingStarted = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyOnInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0);
                        notifyOnInfo(MEDIA_INFO_AUDIO_RENDERING_START, 0);
                    }
                });
            }
        }
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completionRunnable);
        if (durationMs > 0) {
            long remaining = (long) Math.max(0, (durationMs - basePositionMs) / speed);
            handler.postDelayed(completionRunnable, remaining);
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        if (state == STATE_STARTED) {
            basePositionMs = getCurrentPosition();
            state = STATE_PAUSED;
            handler.removeCallbacks(completionRunnable);
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        if (state == STATE_STARTED) {
            basePositionMs = getCurrentPosition();
        }
        handler.removeCallbacks(completionRunnable);
        if (state != STATE_IDLE && state != STATE_END) {
            state = STATE_STOPPED;
        }
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    public boolean isPlayable() {
        return state >= STATE_PREPARED && state <= STATE_COMPLETED;
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        long target = Math.max(0, msec);
        if (durationMs > 0) {
            target = Math.min(target, durationMs);
        }
        basePositionMs = target;
        if (state == STATE_STARTED) {
            startedAtMs = SystemClock.elapsedRealtime();
            scheduleCompletion();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyOnSeekComplete();
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        if (state == STATE_STARTED) {
            long position = basePositionMs + (long) ((SystemClock.elapsedRealtime() - startedAtMs) * speed);
            return durationMs > 0 ? Math.min(position, durationMs) : position;
        }
        return basePositionMs;
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    public void setSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        if (state == STATE_STARTED) {
            basePositionMs = getCurrentPosition();
            startedAtMs = SystemClock.elapsedRealtime();
        }
        this.speed = speed;
        if (state == STATE_STARTED) {
            scheduleCompletion();
        }
    }

    public float getSpeed(float defaultSpeed) {
        return speed;
    }

    @Override
    public void release() {
        reset();
        resetListeners();
        state = STATE_END;
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        state = STATE_IDLE;
        dataSource = null;
        durationMs = 0;
        basePositionMs = 0;
        renderingStarted = false;
        videoWidth = 0;
        videoHeight = 0;
    }

    // ------------------------------------------------------------------ output and misc

    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    /**
     * No frames are drawn: the surface, like the display holder and the screen-on flag, is ignored
     * here, unlike ijkplayer, which renders video onto it.
     */
    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * The sample aspect ratio is always 1:1 in this stub, rather than the stream's own value as in
     * ijkplayer.
     */
    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    /**
     * Volume is ignored and no sound is played, unlike ijkplayer.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    /**
     * The listener is kept but never called in this stub, unlike ijkplayer, which calls it before
     * opening TCP, HTTP or live connections.
     */
    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
        onNativeInvokeListener = listener;
    }

    public interface OnNativeInvokeListener {
        int CTRL_WILL_TCP_OPEN = 0x20001;
        int CTRL_DID_TCP_OPEN = 0x20002;
        int CTRL_WILL_HTTP_OPEN = 0x20003;
        int CTRL_WILL_LIVE_OPEN = 0x20005;
        int CTRL_WILL_CONCAT_RESOLVE_SEGMENT = 0x20007;

        boolean onNativeInvoke(int what, Bundle args);
    }
}
