/*
 * A caller starts the thread, then blocks in waitUntilReady until run has created the engine under
 * the thread's own lock. The thread then sleeps in wait until exit sets the flag and wakes it, and
 * destroys the engine after leaving the lock. Joining and leaving record the current channel in
 * the EngineConfig, and engine errors reach every handler added to the EngineEventHandler.
 */
package agora.live;

import android.content.Context;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * The thread that owns the real-time engine: creates it when started, keeps the channel and
 * preview state, hands the engine's events to the registered handlers, and destroys the engine
 * when told to exit.
 */
public class AgoraEngineThread extends Thread {

    /** The channel this engine is in; {@code label} is its name. */
    public static class EngineConfig {
        public String label;
        public int uid;
    }

    /** Passes the engine's events on to every registered handler. */
    public static class EngineEventHandler extends IRtcEngineEventHandler {
        /**
         * A copy-on-write list lets handlers be added or removed while an error is being delivered
         * on another thread.
         */
        private final List<RtcEventHandler> handlers = new CopyOnWriteArrayList<>();

        public void addHandler(RtcEventHandler handler) {
            handlers.add(handler);
        }

        public void removeHandler(RtcEventHandler handler) {
            handlers.remove(handler);
        }

        public void onError(int error) {
            for (RtcEventHandler handler : handlers) {
                handler.onError(error);
            }
        }
    }

    private final Context context;
    private final String appId;
    private final EngineConfig config = new EngineConfig();
    private final EngineEventHandler eventHandler = new EngineEventHandler();
    private RtcEngine rtcEngine;
    private boolean ready;
    private boolean exited;
    private VideoEncoderConfiguration.VideoDimensions dimensions = VideoEncoderConfiguration.VD_640x480;
    private boolean swapDimensions;
    private View localView;

    public AgoraEngineThread(Context context, String appId) {
        super("AgoraEngineThread");
        this.context = context;
        this.appId = appId;
    }

    @Override
    public void run() {
        synchronized (this) {
            rtcEngine = RtcEngine.create(context, appId, eventHandler);
            ready = true;
            // Wakes any caller blocked in waitUntilReady, which waits on the same lock.
            notifyAll();
            while (!exited) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // An interrupt ends the wait just as exit would, so the engine is destroyed
                    // either way.
                    break;
                }
            }
        }
        // Runs outside the lock, so exit and waitUntilReady are not held up while the engine is
        // torn down.
        RtcEngine.destroy();
    }

    public synchronized void waitUntilReady() {
        while (!ready) {
            try {
                wait();
            } catch (InterruptedException e) {
                // On interrupt this returns even if ready is still false, so rtcEngine may not
                // exist yet.
                return;
            }
        }
    }

    public synchronized void exit() {
        exited = true;
        notifyAll();
    }

    public RtcEngine rtcEngine() {
        return rtcEngine;
    }

    public EngineEventHandler eventHandlers() {
        return eventHandler;
    }

    public EngineConfig config() {
        return config;
    }

    /** A refused join is reported to the handlers as an error with the engine's code. */
    public void joinChannel(String channel, String uid, String token) {
        config.label = channel;
        // The uid must be a decimal integer; Integer.parseInt throws NumberFormatException
        // otherwise.
        config.uid = Integer.parseInt(uid);
        int result = rtcEngine.joinChannel(token, channel, "", config.uid);
        if (result < 0) {
            // The engine returns a negative code when it refuses the join; negating it (for
            // example -2 becomes 2) gives the handlers a positive code.
            eventHandler.onError(-result);
        }
    }

    public void leaveChannel(String channel) {
        // Only the channel last joined is left; any other name, or null, is ignored.
        if (channel != null && channel.equals(config.label)) {
            rtcEngine.leaveChannel();
            config.label = null;
        }
    }

    /** State 1 starts the local preview, 2 stops it. */
    public void setPreviewState(int state) {
        if (state == 1) {
            rtcEngine.startPreview();
        } else if (state == 2) {
            rtcEngine.stopPreview();
        }
    }

    public void setupLocalView(boolean enabled, View view, int uid) {
        localView = enabled ? view : null;
    }

    public void removeLocalVideo() {
        // setupLocalVideo(null) is sent only when a local view has been recorded.
        if (localView != null) {
            rtcEngine.setupLocalVideo(null);
            localView = null;
        }
    }

    public void setVideoDimensions(VideoEncoderConfiguration.VideoDimensions dimensions) {
        this.dimensions = dimensions;
    }

    public void setSwapDimensions(boolean swap) {
        swapDimensions = swap;
    }
}
