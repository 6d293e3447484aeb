/*
 * Builds its overlay views in code and drives one IjkMediaPlayer at a time through the STATE_
 * constants. openVideo releases any old player, creates and prepares a new one; onPrepared seeks
 * to the saved position and starts, and the completion and error listeners call back into
 * HorizontalVideoActivity. The surface and the player can appear in either order, so the render
 * callback and openVideo each bind whichever arrives second. A one-second ticker on the main
 * looper runs from construction until destroy, counting play seconds and refreshing the bar and
 * time. A line switch calls resetPlayer, then sets the new source.
 */
package com.evdanix.video.ijk;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evdanix.video.HorizontalVideoActivity;
import com.evdanix.video.bean.VideoUrlBean;

import java.io.File;
import java.util.Collections;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The landscape player of {@link HorizontalVideoActivity}: an ijk player on a surface, with a title,
 * a play/pause control, a progress bar and a message line for the load, play and mobile-network
 * states. It plays a local file or the first line of the video URL list it is given, resumes at the
 * last position, and reports a failed line to the activity, which switches lines.
 */
public class LandIjkVideoView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * currentState moves from IDLE to PREPARING (openVideo), to PREPARED (onPrepared), to PLAYING
     * (start), to PAUSED or PLAYBACK_COMPLETED. ERROR and PREPARING block start().
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /** Statistics step of the app (set once by the video manager). */
    private static int tongjiStep;

    /** While true, the video goes on when the screen leaves (the activity hands it to the service). */
    public boolean isBackgroundPlay = false;

    /**
     * Bound to the main looper, so the ticker may touch the seek bar and text views directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IMediaPlayer mediaPlayer;
    private SurfaceRenderView renderView;
    private IRenderView.IRenderSurface surface;
    private TextView titleText;
    private TextView playButton;
    private TextView timeText;
    private TextView messageText;
    private SeekBar seekBar;
    private LinearLayout k12Bar;

    /**
     * An empty source makes openVideo return without doing anything, and makes a tap on the
     * message ask the activity for new URLs.
     */
    private String dataSource;
    private List<VideoUrlBean> videoUrlList;
    private int currentState = STATE_IDLE;
    /**
     * Resume point in milliseconds. onPrepared applies it, and resetPlayer refreshes it from the
     * outgoing player.
     */
    private long lastPosition;
    private boolean isK12;
    /**
     * Either this or isK12 being true lets showK12Views reveal the exercises bar.
     */
    private boolean k12Mode;
    private boolean showDis = true;
    /**
     * Once true, the source is opened as a file path. An error then shows the play error instead
     * of asking the activity for another line, and tapping the message reopens the source instead
     * of reloading URLs.
     */
    private boolean localPlay;
    private int playType;
    /** Seconds the video has been playing on this screen. */
    private int time;

    /**
     * Reschedules itself every 1000 ms whatever the state, but counts and redraws only while
     * PLAYING. For example, 90 seconds of playback with a pause in between leaves time at 90.
     */
    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (currentState == STATE_PLAYING) {
                time++;
                updateProgress();
            }
            handler.postDelayed(this, 1000);
        }
    };

    public LandIjkVideoView(Context context) {
        this(context, null);
    }

    public LandIjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LandIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public static void setTongjiStep(int step) {
        tongjiStep = step;
    }

    public static int getTongjiStep() {
        return tongjiStep;
    }

    /**
     * Views are added bottom to top. The render view goes first, so the title, message, controls
     * and exercises bar draw over the picture.
     */
    private void initViews(Context context) {
        setBackgroundColor(Color.BLACK);
        renderView = new SurfaceRenderView(context);
        renderView.setAspectRatio(IRenderView.AR_ASPECT_FIT_PARENT);
        renderView.addRenderCallback(renderCallback);
        addView(renderView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setPadding(24, 16, 24, 16);
        addView(titleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        messageText = new TextView(context);
        messageText.setTextColor(Color.WHITE);
        messageText.setGravity(Gravity.CENTER);
        messageText.setVisibility(GONE);
        messageText.setOnClickListener(this);
        addView(messageText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setPadding(24, 8, 24, 8);
        playButton = new TextView(context);
        playButton.setTextColor(Color.WHITE);
        playButton.setText("播放");
        playButton.setOnClickListener(this);
        bottom.addView(playButton);
        seekBar = new SeekBar(context);
        // Progress is kept in thousandths of the duration; for example, 30 s of a 120 s video is
        // 250.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(this);
        bottom.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        timeText.setText("00:00/00:00");
        bottom.addView(timeText);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        k12Bar = new LinearLayout(context);
        k12Bar.setVisibility(GONE);
        TextView exercises = new TextView(context);
        exercises.setTextColor(Color.WHITE);
        exercises.setText("去练习");
        exercises.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof HorizontalVideoActivity) {
                    ((HorizontalVideoActivity) getContext()).openExercises();
                }
            }
        });
        k12Bar.addView(exercises);
        addView(k12Bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // The ticker starts with the view, so its first tick comes one second after construction;
        // destroy removes it.
        handler.postDelayed(progressTicker, 1000);
    }

    private final IRenderView.IRenderCallback renderCallback = new IRenderView.IRenderCallback() {
        @Override
        public void onSurfaceCreated(@NonNull IRenderView.IRenderSurface holder, int width, int height) {
            // If a player already exists it is bound now; otherwise openVideo binds it to this
            // stored surface later.
            surface = holder;
            if (mediaPlayer != null) {
                holder.bindToMediaPlayer(mediaPlayer);
            }
        }

        @Override
        public void onSurfaceChanged(@NonNull IRenderView.IRenderSurface holder, int format, int width, int height) {
            surface = holder;
        }

        @Override
        public void onSurfaceDestroyed(@NonNull IRenderView.IRenderSurface holder) {
            // Detaches the player from the surface that is going away; the playback state itself
            // is left unchanged.
            surface = null;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }
        }
    };

    // ------------------------------------------------------------------ set-up by the screen

    public void setIsK12(boolean isK12) {
        this.isK12 = isK12;
    }

    /** K12 lessons: the title bar carries the exercises entry. */
    public void applyK12Mode() {
        k12Mode = true;
    }

    public void showK12Views() {
        // Either flag is enough; with neither set, the bar stays hidden.
        if (isK12 || k12Mode) {
            k12Bar.setVisibility(VISIBLE);
        }
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /** Whether the definition/line choice shows (network videos only). */
    public void setShowDis(boolean showDis) {
        this.showDis = showDis;
    }

    public void setLastPosition(long lastPosition) {
        this.lastPosition = lastPosition;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    /** Play type 6 (an audio-only lecture): the picture area stays dark. */
    public void applyPlayType() {
        // INVISIBLE rather than GONE keeps the picture area's space, so the overlays do not move.
        renderView.setVisibility(playType == 6 ? INVISIBLE : VISIBLE);
    }

    /** The next source is a file on the device. */
    public void prepareLocalPlay() {
        localPlay = true;
    }

    /** Plays the line list's first URL (the list sorted by definition). */
    public void setVideoUrlList(List<VideoUrlBean> videoUrlList) {
        this.videoUrlList = videoUrlList;
        // A null or empty list puts the view in ERROR with the load error message, so start() does
        // nothing until a retry.
        if (videoUrlList == null || videoUrlList.isEmpty()) {
            showLoadError();
            return;
        }
        // Collections.sort reorders the caller's own list using VideoUrlBean's natural ordering,
        // so index 0 is whichever line that ordering puts first.
        Collections.sort(videoUrlList);
        setDataSource(videoUrlList.get(0).getVideoUrl());
    }

    public void setDataSource(String path) {
        dataSource = path;
        // Any shown message (error, loading, network tip) is cleared before opening the new
        // source.
        hideMessage();
        openVideo();
    }

    // ------------------------------------------------------------------ playback

    private void openVideo() {
        if (TextUtils.isEmpty(dataSource)) {
            return;
        }
        // Releasing first keeps at most one player alive and drops the old player's listeners
        // before new ones are set.
        releasePlayer();
        IjkMediaPlayer player = new IjkMediaPlayer();
        // Turns off automatic start, so the prepared listener can seek to lastPosition before
        // playback begins.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                currentState = STATE_PREPARED;
                // The seek happens only when the saved position is inside the video, or when the
                // duration is unknown. For example, 65000 ms against a 60000 ms video starts from
                // 0, while against a duration of 0 it seeks to 65000.
                if (lastPosition > 0 && (mp.getDuration() <= 0 || lastPosition < mp.getDuration())) {
                    mp.seekTo(lastPosition);
                }
                start();
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                currentState = STATE_PLAYBACK_COMPLETED;
                playButton.setText("重播");
                updateProgress();
                // Marks the lecture finished in the activity and saves progress; with any other
                // context, only the view's own state and controls change.
                if (getContext() instanceof HorizontalVideoActivity) {
                    HorizontalVideoActivity activity = (HorizontalVideoActivity) getContext();
                    activity.setFinishState(1);
                    activity.saveWatchProgress();
                }
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                currentState = STATE_ERROR;
                // A network source asks the activity to try another line. A local file, or a
                // context that is not the activity, shows the play error instead. Returning true
                // marks the error as handled.
                if (!localPlay && getContext() instanceof HorizontalVideoActivity) {
                    ((HorizontalVideoActivity) getContext()).retryWithOtherLine();
                } else {
                    showPlayError();
                }
                return true;
            }
        });
        mediaPlayer = player;
        // The player is bound now if the surface already exists; otherwise onSurfaceCreated binds
        // it.
        if (surface != null) {
            surface.bindToMediaPlayer(player);
        }
        try {
            // A local source or an existing file path is passed as a path; anything else is parsed
            // as a URI and opened with the context.
            if (localPlay || new File(dataSource).exists()) {
                player.setDataSource(dataSource);
            } else {
                player.setDataSource(getContext(), Uri.parse(dataSource));
            }
            player.setScreenOnWhilePlaying(true);
            player.prepareAsync();
            // Set after prepareAsync returns, so start() refuses until onPrepared moves the state
            // to PREPARED.
            currentState = STATE_PREPARING;
        } catch (Exception e) {
            currentState = STATE_ERROR;
            showPlayError();
        }
    }

    public void start() {
        // Proceeds from PREPARED, PAUSED, PLAYING, IDLE or PLAYBACK_COMPLETED, and only when a
        // player exists.
        if (mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_PREPARING) {
            // Replay: a finished video is rewound to 0 before starting again.
            if (currentState == STATE_PLAYBACK_COMPLETED) {
                mediaPlayer.seekTo(0);
            }
            mediaPlayer.start();
            currentState = STATE_PLAYING;
            playButton.setText("暂停");
        }
    }

    public void pause() {
        if (mediaPlayer != null && currentState == STATE_PLAYING) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
            playButton.setText("播放");
        }
    }

    /** Back on screen: a paused video goes on. */
    public void resumePlay() {
        // Only a paused video restarts; one that is preparing, finished or failed is left alone.
        if (currentState == STATE_PAUSED) {
            start();
        }
    }

    public boolean isPlaying() {
        // Needs both the view's own state and the player to agree, so a player released under a
        // PLAYING state reads as not playing.
        return mediaPlayer != null && currentState == STATE_PLAYING && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        // The player's millisecond position is narrowed to int; with no player it is 0.
        return mediaPlayer == null ? 0 : (int) mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mediaPlayer == null ? 0 : (int) mediaPlayer.getDuration();
    }

    /** Seconds played on this screen. */
    public int getTime() {
        return time;
    }

    public int getCurrentState() {
        return currentState;
    }

    /**
     * Stops but keeps the player object; only releasePlayer frees it.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            currentState = STATE_IDLE;
        }
    }

    /** Before a line switch: the old player goes, the position is kept. */
    public void resetPlayer() {
        // The position is taken only when it is above 0, so a line that never advanced keeps the
        // earlier resume point for the next player's onPrepared.
        if (mediaPlayer != null && mediaPlayer.getCurrentPosition() > 0) {
            lastPosition = mediaPlayer.getCurrentPosition();
        }
        releasePlayer();
        showLoading();
    }

    /**
     * With clearTargetState false, currentState keeps its value even though no player remains.
     */
    public void release(boolean clearTargetState) {
        releasePlayer();
        if (clearTargetState) {
            currentState = STATE_IDLE;
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            // The player is reset before release, then dropped so that later calls see no player.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void destroy() {
        // Removing every callback stops the self-posting ticker; without it, ticks would continue
        // after the view is gone.
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
        renderView.removeRenderCallback(renderCallback);
    }

    public void handleBackPressed() {
        // Progress is saved only while a player exists; the video is then paused.
        if (getContext() instanceof HorizontalVideoActivity && mediaPlayer != null) {
            ((HorizontalVideoActivity) getContext()).saveWatchProgress();
        }
        pause();
    }

    // ------------------------------------------------------------------ messages

    private void showLoading() {
        showMessage("正在加载...");
    }

    public void showLoadError() {
        // ERROR makes start() refuse, so playback resumes only through a tap on the message.
        currentState = STATE_ERROR;
        showMessage("视频加载失败，点击重试");
    }

    public void showPlayError() {
        currentState = STATE_ERROR;
        showMessage("视频播放失败，点击重试");
    }

    /**
     * Only shows the tip; the state and the player are not touched.
     */
    public void showMobileNetworkTip() {
        showMessage("正在使用移动网络，点击继续播放");
    }

    private void showMessage(String message) {
        messageText.setText(message);
        messageText.setVisibility(VISIBLE);
    }

    private void hideMessage() {
        messageText.setVisibility(GONE);
    }

    /**
     * Returns null while no message is visible.
     */
    public String getMessage() {
        return messageText.getVisibility() == VISIBLE ? messageText.getText().toString() : null;
    }

    private void updateProgress() {
        int duration = getDuration();
        int position = getCurrentPosition();
        if (duration > 0) {
            // Long arithmetic avoids int overflow: at 3,000,000 ms, 1000 × position is
            // 3,000,000,000, which is above Integer.MAX_VALUE.
            seekBar.setProgress((int) (1000L * position / duration));
        }
        timeText.setText(format(position) + "/" + format(duration));
    }

    /**
     * Minutes are not wrapped into hours; for example, 125000 ms gives 02:05 and 3,725,000 ms
     * gives 62:05.
     */
    private static String format(int ms) {
        int seconds = ms / 1000;
        return String.format(java.util.Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onClick(View v) {
        if (v == playButton) {
            if (isPlaying()) {
                pause();
            } else {
                start();
            }
        } else if (v == messageText) {
            hideMessage();
            // A paused video resumes. A network play with no source asks the activity to reload
            // URLs. Otherwise the current source is reopened from the start of openVideo.
            if (currentState == STATE_PAUSED) {
                start();
            } else if (getContext() instanceof HorizontalVideoActivity && !localPlay && TextUtils.isEmpty(dataSource)) {
                ((HorizontalVideoActivity) getContext()).reloadVideoUrls();
            } else {
                openVideo();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. updateProgress's setProgress also reaches this listener with
        // fromUser false, so the ticker never causes a seek. For example, progress 250 on a 120000
        // ms video seeks to 30000 ms.
        if (fromUser && mediaPlayer != null && getDuration() > 0) {
            mediaPlayer.seekTo((long) getDuration() * progress / 1000);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
