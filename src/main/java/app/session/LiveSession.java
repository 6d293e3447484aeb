/*
 * Keeps at most one MediaPlayer in a process-wide singleton. startRecord tears down any earlier
 * player, opens the file, attaches the view's surface and starts playback once the asynchronous
 * prepare finishes. The position getters answer 0 when no player exists, and pause, resume and
 * seek do nothing in that case. stopSession, stopLive and release all free the player and any
 * Surface this class built itself.
 */
package app.session;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import engine.RecordOptions;

/**
 * Plays a recorded file or a live source into a view for the live room to send on as its
 * auxiliary stream: tells the caller the video size once known, and answers the play position.
 */
public class LiveSession {

    /** Told the video's size once the source is open. */
    public interface RecordResultCallback {
        void onVideoSize(int w, int h);
    }

    private static LiveSession instance;

    private MediaPlayer player;
    private int beautyLevel;
    private Surface textureSurface;

    public static synchronized LiveSession getInstance() {
        if (instance == null) {
            instance = new LiveSession();
        }
        return instance;
    }

    public void startRecord(View view, String recordFile, boolean isSnapshot, RecordOptions recordOptions, final RecordResultCallback callback) {
        // The previous player and surface are freed first, so a second start never leaves an older
        // player running or holding its surface.
        stopSession();
        try {
            player = new MediaPlayer();
            player.setDataSource(recordFile);
            Surface surface = surfaceOf(view);
            // With no surface, which happens for other view types or a TextureView whose texture
            // is not ready yet, the file still plays but shows no video.
            if (surface != null) {
                player.setSurface(surface);
            }
            // Snapshot mode loops the file; otherwise playback stops at its end.
            player.setLooping(isSnapshot);
            player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    // Zero sizes are skipped, so the callback only ever sees a real video size.
                    if (callback != null && width > 0 && height > 0) {
                        callback.onVideoSize(width, height);
                    }
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts here because prepareAsync returns before the player is
                    // ready.
                    mp.start();
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while setting up, such as a bad path, frees the half-built player, so
            // later calls see no player.
            stopSession();
        }
    }

    private Surface surfaceOf(View view) {
        if (view instanceof SurfaceView) {
            return ((SurfaceView) view).getHolder().getSurface();
        }
        if (view instanceof TextureView) {
            SurfaceTexture texture = ((TextureView) view).getSurfaceTexture();
            // A Surface built from a TextureView is stored so that stopSession can release it. The
            // SurfaceView's surface belongs to its holder and is left alone.
            return texture == null ? null : (textureSurface = new Surface(texture));
        }
        return null;
    }

    public long getPublishTimestamp() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    /**
     * Both timestamps are the player's current position in milliseconds.
     */
    public long getPlayTimestamp() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public void seekTo(long position) {
        if (player != null) {
            // The position is narrowed to int milliseconds, as MediaPlayer.seekTo expects.
            player.seekTo((int) position);
        }
    }

    public void setBeautyLevel(int level) {
        beautyLevel = level;
    }

    public void stopSession() {
        if (player != null) {
            // The player is released before the surface it draws into.
            player.release();
            player = null;
        }
        if (textureSurface != null) {
            textureSurface.release();
            textureSurface = null;
        }
    }

    public void stopLive() {
        stopSession();
    }

    public void release() {
        stopSession();
    }
}
