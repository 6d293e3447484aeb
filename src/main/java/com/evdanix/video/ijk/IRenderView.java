/*
 * Declares the drawing surface a player view uses. It takes the video's size, sample aspect ratio,
 * rotation and an aspect mode. IRenderSurface attaches a player to the surface, and
 * IRenderCallback reports when the surface is created, changed and destroyed.
 */
package com.evdanix.video.ijk;

import android.view.View;

import androidx.annotation.NonNull;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The surface the player draws on, with the callbacks the video view listens to.
 */
public interface IRenderView {

    /**
     * Modes for setAspectRatio; LandIjkVideoView passes AR_ASPECT_FIT_PARENT.
     */
    int AR_ASPECT_FIT_PARENT = 0;
    int AR_ASPECT_FILL_PARENT = 1;
    int AR_ASPECT_WRAP_CONTENT = 2;
    int AR_MATCH_PARENT = 3;
    int AR_16_9_FIT_PARENT = 4;
    int AR_4_3_FIT_PARENT = 5;

    View getView();

    boolean shouldWaitForResize();

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen);

    void setVideoRotation(int degree);

    void setAspectRatio(int aspectRatio);

    void addRenderCallback(@NonNull IRenderCallback callback);

    void removeRenderCallback(@NonNull IRenderCallback callback);

    interface IRenderSurface {

        @NonNull
        IRenderView getRenderView();

        void bindToMediaPlayer(IMediaPlayer mp);
    }

    /**
     * A listener binds its player in onSurfaceCreated and detaches it in onSurfaceDestroyed, as
     * LandIjkVideoView does.
     */
    interface IRenderCallback {

        void onSurfaceCreated(@NonNull IRenderSurface holder, int width, int height);

        void onSurfaceChanged(@NonNull IRenderSurface holder, int format, int width, int height);

        void onSurfaceDestroyed(@NonNull IRenderSurface holder);
    }
}
