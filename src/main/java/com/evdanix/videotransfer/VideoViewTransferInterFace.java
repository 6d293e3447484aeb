/*
 * Declares the video player controls reached through VideoViewTransferHelper's proxy. Calls that
 * control a player take the FrameLayout they act on, while setup, teardown, URL lookup and view
 * creation take a Context or nothing.
 */
package com.evdanix.videotransfer;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import callback.InsuranceVideoUrlCallback;
import callback.VideoViewCallBack;

public interface VideoViewTransferInterFace {
    void initVideoPlayer();
    void destroyVideoPlayer(Context context);
    void getInsuranceVideoUrl(Context context, String id, InsuranceVideoUrlCallback callback);
    void setDataSource(FrameLayout videoView, String path);
    void setVideoSpeed(FrameLayout videoView, float speed);
    void setiVideoViewCallBack(FrameLayout videoView, VideoViewCallBack callBack);
    void setrCorners(FrameLayout videoView, int corners);
    void setVideoVolume(FrameLayout videoView, int volume);
    /**
     * Both volume getters return 0 through the proxy when no player answers.
     */
    int getVideoCurrentVolume(FrameLayout videoView);
    int getVideoMaxVolume(FrameLayout videoView);
    void setVideoId(FrameLayout videoView, String videoId, boolean flag);
    void prepare(FrameLayout videoView);
    void start(FrameLayout videoView);
    void pause(FrameLayout videoView);
    void seekTo(FrameLayout videoView, int position);
    void stop(FrameLayout videoView);
    void stopPlayback(FrameLayout videoView);
    /**
     * Position and duration come back as 0 through the proxy on failure.
     */
    int getCurrentPosition(FrameLayout videoView);
    int getDuration(FrameLayout videoView);
    /**
     * Both state checks read as false through the proxy on failure.
     */
    boolean isPlaying(FrameLayout videoView);
    boolean isInPlaybackState(FrameLayout videoView);
    void setSeektoZero(FrameLayout videoView, boolean seekToZero);
    /**
     * Through the proxy a failure returns null, and later calls given that null view are passed to
     * the implementation unchanged.
     */
    FrameLayout getVieoView(Context context);
    Bitmap getVideoThumb(FrameLayout videoView);
}
