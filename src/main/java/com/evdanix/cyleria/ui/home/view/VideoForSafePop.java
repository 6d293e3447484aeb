/*
 * Shows a full-screen popup that plays one video with an IjkMediaPlayer drawn onto a TextureView,
 * starting from a cover image with a play button. The first play sets the data source and prepares
 * asynchronously. onPrepared then reveals the video, shows the overlay controls and starts a
 * one-second loop in resetTime that moves the progress bar and elapsed time. A separate
 * once-per-second timer task watches for the last seconds and queues a dismiss, while onCompletion
 * can dismiss directly. pause and play save and restore the position in post, and dismiss tears
 * down the timer, pending callbacks, surface, player and any captured frame.
 */
package com.evdanix.cyleria.ui.home.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evdanix.cyleria.R;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.base.DelayCallback;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.tencent.mars.xlog.Log;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import app.handler.DelayedPoster;
import app.util.NetworkUtils2;

public class VideoForSafePop extends PopupWindow implements TextureView.SurfaceTextureListener, IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener, ClickListener, IMediaPlayer.OnErrorListener {
    private TextureView core_ttv_video;
    private View core_cl_play_video;
    private View core_iv_pause;
    private TextView core_tv_time_right;
    private TextView core_tv_time_left;
    private IjkMediaPlayer player;
    private Surface surface;
    private ProgressBar core_pb_video;
    private View core_iv_play;
    /**
     * True until onPrepared runs; while true, play loads and prepares the source instead of
     * resuming.
     */
    private boolean isFirstPlay = true;
    private View core_fl_play;
    private ProgressBar core_pb_wait;
    private String videoPath;
    private Bitmap bitmap;
    private ImageView core_iv_video_replace;
    private Context context;
    /**
     * Position in milliseconds saved by pause and sought to on the next resume; 0 means no seek,
     * and play sets it back to 0 after starting.
     */
    private long post;
    /**
     * Handle of the newest pending one-second progress tick from resetTime; pause and dismiss
     * dispose it to stop that loop.
     */
    private Disposable disposable;
    private Disposable endDisposable;
    /**
     * Set when the end-of-video dismiss is queued and never cleared in this class, so at most one
     * is queued per popup.
     */
    private boolean isEndQueued;
    /**
     * Incremented by every showControl and by dismiss; a pending hide runs only if the value still
     * equals the one it captured.
     */
    private int controlSeq;
    private View contentView;
    private DelayedPoster handler;
    /**
     * Polls the player every second; created in initPlayer and cancelled in dismiss.
     */
    VideoRecordTimerTask timerTask;

    public VideoForSafePop(Context context, @NonNull String path) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.ai_pop_video_safe, null, false);
        setContentView(contentView);
        // Adds the ijkhttphook: prefix unless the path already contains it, so a path p becomes
        // ijkhttphook:p and an already prefixed path is kept as is.
        if (path.contains("ijkhttphook:")) {
            videoPath = path;
        } else {
            videoPath = "ijkhttphook:" + path;
        }
        init(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Not focusable, so key events such as back are not delivered to the popup, and outside
        // touches do not close it.
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0xB3000000));

    }

    /**
     * Formats whole seconds as zero-padded minutes and seconds with no hour field: 125 gives 02:05
     * and 3725 gives 62:05.
     */
    public static String getTime(int time) {
        return String.format("%02d", time / 60) + ":" + String.format("%02d", time % 60);
    }

    private void init(View contentView) {
        handler = new DelayedPoster();
        core_ttv_video = (TextureView) contentView.findViewById(R.id.core_ttv_video);
        core_cl_play_video = contentView.findViewById(R.id.core_cl_play_video);
        core_iv_pause = contentView.findViewById(R.id.core_iv_pause);
        core_tv_time_right = (TextView) (contentView.findViewById(R.id.core_tv_time_right));
        core_tv_time_left = (TextView) contentView.findViewById(R.id.core_tv_time_left);
        core_pb_video = (ProgressBar) contentView.findViewById(R.id.core_pb_video);
        core_iv_play = contentView.findViewById(R.id.core_iv_play);
        core_fl_play = contentView.findViewById(R.id.core_fl_play);
        core_pb_wait = (ProgressBar) contentView.findViewById(R.id.core_pb_wait);
        core_iv_video_replace = (ImageView) contentView.findViewById(R.id.core_iv_video_replace);

        core_iv_video_replace.setImageResource(R.drawable.ai_v454_ic_pop_video_def);

        BindingClickHelper.bindClick(core_iv_pause, this);
        BindingClickHelper.bindClick(core_iv_play, this);


        // Starting state: cover and play button shown, spinner and control bar hidden; taps on the
        // video stay unbound until onPrepared.
        core_iv_video_replace.setVisibility(View.VISIBLE);
        core_fl_play.setVisibility(View.VISIBLE);
        core_iv_play.setVisibility(View.VISIBLE);
        core_pb_wait.setVisibility(View.GONE);
        core_cl_play_video.setVisibility(View.GONE);

        // The texture only becomes available after the popup is shown, by which time initPlayer
        // below has created the player that onSurfaceTextureAvailable uses.
        core_ttv_video.setSurfaceTextureListener(this);
        initPlayer();
    }


    private void initPlayer() {

        // native_profileBegin here is paired with native_profileEnd in dismiss.
        IjkMediaPlayer.loadLibrariesOnce(null);

        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        player = new IjkMediaPlayer();
        player.setScreenOnWhilePlaying(true);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        // The callback runs on the Timer's background thread. Worked case: duration 10000 ms and
        // position 7000 ms give 7000 + 3000 >= 10000, so the popup closes about 3 seconds later;
        // videos of 3000 ms or less never take this path.
        timerTask = new VideoRecordTimerTask(new IPlayerTimer() {
            @Override
            public void setCurrentTime() {
                if (null == player) {
                    return;
                }
                // 总时长超过3秒且 当前时间+3秒>=总时长 认为播放即将结束
                if (!isEndQueued && player.getDuration() > 3000 && (player.getCurrentPosition() + (3 * 1000) >= player.getDuration())) {
                    // The disposable is kept so dismiss cancels this delayed dismiss; pausing does
                    // not cancel it.
                    isEndQueued = true;
                    BindingClickHelper.runDelayed(TimeUnit.SECONDS, 3, new BindingClickHelper.DisposableCallback() {
                        @Override
                        public void getDisposable(Disposable disposable) {
                            endDisposable = disposable;
                        }
                    }, new DelayCallback() {
                        @Override
                        public void onDelay(Long aLong) {
                            // Final progress update without scheduling another tick.
                            resetTime(false);
                            dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Sets the current position in milliseconds as progress on a bar whose max is the duration in
     * milliseconds and shows whole elapsed seconds, so 65400 ms shows 01:05. With repeat true it
     * schedules itself again after one second until disposable is disposed.
     */
    private void resetTime(boolean repeat) {
        final String ss = String.valueOf(player.getCurrentPosition());
        int currentTime = Integer.parseInt(ss);
        core_pb_video.setProgress(currentTime);
        core_tv_time_left.setText(getTime(currentTime / 1000));

        if (!repeat) return;

        BindingClickHelper.runDelayed(TimeUnit.SECONDS, 1, new BindingClickHelper.DisposableCallback() {
            @Override
            public void getDisposable(Disposable d) {
                // Each tick overwrites the handle, so disposing it cancels the one tick still
                // pending.
                disposable = d;
            }
        }, new DelayCallback() {
            @Override
            public void onDelay(Long aLong) {
                resetTime(true);
            }
        });
    }

    /**
     * 5秒后控件自动消失
     */
    private void showControl() {
        core_cl_play_video.setVisibility(View.VISIBLE);
        // Each show bumps the sequence, so only the newest post hides the controls after 5 seconds.
        final int seq = ++controlSeq;
        // Hides the control bar after 5000 ms only if this is still the latest show and the bar is
        // on screen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (seq != controlSeq) {
                    return;
                }
                if (core_cl_play_video != null) {
                    if (core_cl_play_video.isShown()) {
                        core_cl_play_video.setVisibility(View.GONE);
                    }
                }
            }
        }, 5000);
    }

    @Override
    public void dismiss() {
        // Order: stop polling and the pending end dismiss, void any pending control hide by
        // bumping controlSeq, release the surface, then pause, stop and release the player.
        super.dismiss();
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (endDisposable != null) {
            endDisposable.dispose();
        }
        controlSeq++;
        if (null != surface) {
            surface.release();
            surface = null;
        }
        if (null != player) {
            player.pause();
            player.stop();
            player.release();
            IjkMediaPlayer.native_profileEnd();
        }
        if (disposable != null) {
            disposable.dispose();
        }
        // The only bitmap held is the frame captured in onError.
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A tap on the video shows the control bar if it is hidden or the cover overlay is
        // visible, and otherwise hides it.
        if (id == R.id.core_ttv_video) {
            if (core_fl_play.isShown()) {
                showControl();
            } else if (core_cl_play_video != null && core_cl_play_video.isShown()) {
                core_cl_play_video.setVisibility(View.GONE);
            } else {
                showControl();
            }
        } else if (id == R.id.core_iv_play) {
            play();
        } else if (id == R.id.core_iv_pause) {
            pause();
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        if (null == player) {
            return;
        }
        // 当前时间+1秒>=总时长 认为播放结束
        if (player.getCurrentPosition() + (1 * 1000) >= player.getDuration()) {
            // 播放完成
            resetTime(false);
            dismiss();
        }

    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        // 播放错误时显示
        core_iv_video_replace.setVisibility(View.VISIBLE);
        // Video taps are unbound, so the control bar cannot be toggled over the error cover.
        core_ttv_video.setOnClickListener(null);
        // Uses the last rendered frame as the cover image; dismiss recycles it.
        bitmap = core_ttv_video.getBitmap();
        core_iv_video_replace.setImageBitmap(bitmap);
        core_fl_play.setVisibility(View.VISIBLE);
        core_pb_wait.setVisibility(View.GONE);
        core_iv_play.setVisibility(View.VISIBLE);
        core_cl_play_video.setVisibility(View.GONE);
        Log.e("LG", "播放错误！" + i + " ---- " + i1);
        // Returning true keeps the player from also reporting completion after the error.
        return true;
    }

    /**
     * 视频已加载完成
     */
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        core_iv_video_replace.setVisibility(View.GONE);
        core_fl_play.setVisibility(View.GONE);
        BindingClickHelper.bindClick(core_ttv_video, this);
        showControl();
        // Duration in milliseconds sets both the right-hand label in whole seconds and the
        // progress bar max, so resetTime can pass raw positions; 95000 ms shows 01:35.
        int duration = Integer.parseInt(String.valueOf(iMediaPlayer.getDuration()));
        Log.e("LG", "总时长！" + duration);
        core_tv_time_right.setText(getTime(duration / 1000));
        core_pb_video.setMax(duration);

        resetTime(true);
        // From here on, play resumes this prepared player instead of loading the source again.
        isFirstPlay = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        // The Surface is released in onSurfaceTextureDestroyed or in dismiss, whichever runs
        // first.
        surface = new Surface(surfaceTexture);
        player.setSurface(surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (null != surface) {
            surface.release();
        }
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    public void pause() {
        // Does nothing unless playback is running, so a second pause keeps the first saved
        // position.
        if (null == player || !player.isPlaying()) {
            return;
        }
        core_cl_play_video.setVisibility(View.GONE);

        core_fl_play.setVisibility(View.VISIBLE);
        core_pb_wait.setVisibility(View.GONE);
        core_iv_play.setVisibility(View.VISIBLE);

        // Video taps stay unbound until play or onPrepared binds them again.
        core_ttv_video.setOnClickListener(null);

        post = player.getCurrentPosition();
        player.pause();
        // Stops the progress loop, so the time text stays at the paused position.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public void play() {
        if (isFirstPlay) {
            core_iv_video_replace.setVisibility(View.VISIBLE);
            core_fl_play.setVisibility(View.VISIBLE);
            core_pb_wait.setVisibility(View.VISIBLE);
            core_iv_play.setVisibility(View.GONE);
            try {
                player.setDataSource(videoPath);
                // prepareAsync returns before preparation finishes; the screen switches to the
                // video in onPrepared.
                player.prepareAsync();
                player.start();
            } catch (Throwable e) {
                Log.e("LG", "保险视频给播放器设数据时报错" + e.getMessage());
                core_pb_wait.setVisibility(View.GONE);
                core_iv_play.setVisibility(View.VISIBLE);
            }
        } else if (!NetworkUtils2.isNetworkConnected(context)) {
            ToastUtils.showCenterText(context.getString(R.string.net_error_tip));
        } else {
            if (player != null && player.isPlayable()) {
                // 不是第一次才需要恢复暂停的视频
                showControl();
                core_iv_video_replace.setVisibility(View.GONE);
                core_fl_play.setVisibility(View.GONE);
                BindingClickHelper.bindClick(core_ttv_video, this);
                // With post at 0, playback continues from the player's current position.
                if (post != 0) {
                    player.seekTo(post);
                }
                player.start();
                post = 0;
                resetTime(true);
            }
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and above, places the popup's top at the anchor's bottom edge in window
        // coordinates; an anchor at y 200 with height 100 gives yOff 300.
        if (Build.VERSION.SDK_INT >= 24) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            int yOff = location[1] + anchor.getHeight();
            int xOff = 0;
            if (Build.VERSION.SDK_INT >= 25) {
                // The anchor's context must be an Activity. The height is cut to the content area
                // below the anchor: content height 2000 and yOff 300 give a popup 1700 tall.
                View rootView = ((Activity) anchor.getContext()).findViewById(android.R.id.content);
                setHeight(rootView.getHeight() - yOff);
            }
            showAtLocation(anchor, Gravity.NO_GRAVITY, xOff, yOff);
        } else {
            super.showAsDropDown(anchor);
        }
    }
}
