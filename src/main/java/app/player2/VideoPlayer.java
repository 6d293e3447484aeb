/*
 * Plays one media URL at a time through a single shared ExoPlayer and reports preparation,
 * progress, completion, release and errors to caller-supplied listeners. playUrl either resumes
 * the current URL or stops playback, prepares the new one and attaches the analytics listener.
 * That listener's first READY state while play is requested fires the prepared callback and starts
 * a 500 ms progress timer. Reaching the end calls stop, which detaches the listener, clears URL
 * and loading state and disposes the timer. The player is static, so release nulls it for every
 * caller until getInstance builds another.
 */
package app.player2;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.evdanix.module_frame.living.APPReflect;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.util.Util;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class VideoPlayer {
    private static VideoPlayer instance;
    private static SimpleExoPlayer player;

    private ProgressListener progressListener;
    private ReleaseListener releaseListener;
    private ErrorListener errorListener;
    private PreparedListener preparedListener;

    /**
     * Cleared to an empty string by stop, release, errors and a pause during loading; since
     * isCurrentUrl rejects empty URLs, nothing then matches.
     */
    private String currentUrl;
    /**
     * True from the start of preparing a new URL until its first READY state; lets playUrl ignore
     * a repeated request for the URL still loading.
     */
    private boolean loading;
    private Disposable progressDisposable;
    /**
     * -1 means no READY has been seen since the last prepare, pause or stop; once it holds
     * STATE_READY, READY events after rebuffering skip the prepared path.
     */
    private int lastVideoState = -1;
    private com.google.android.exoplayer2.upstream.DefaultDataSourceFactory dataSourceFactory;


    private AnalyticsListener analyticsListener = new AnalyticsListener() {

        @Override
        public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
            // The else branch pauses and resets lastVideoState, so resuming runs the prepared path
            // again and restarts the timer that pause disposed.
            if (playWhenReady) {
                if (playbackState == Player.STATE_READY && lastVideoState == -1) {
                    //视频加载完成
                    Log.e("onPlayerStateChanged", "onPlayerStateChanged-----" + playbackState);
                    loading = false;
                    play();
                    if (preparedListener != null) {
                        preparedListener.onPrepared(player, loading);
                    }
                    startProgressTimer();
                }
                if (playbackState == Player.STATE_ENDED) {
                    //视频播放结束
                    if (progressDisposable != null) {
                        progressDisposable.dispose();
                    }
                    if (progressListener != null) {
                        // On end, progress is reported as the full 1000 with the duration in
                        // whole seconds, then reset to 0, 0 so listeners see completion followed
                        // by a cleared bar.
                        progressListener.onProgress(1000, Long.valueOf(player.getDuration()).intValue() / 1000);
                        progressListener.onProgress(0, 0);
                    }
                    stop();
                }
                lastVideoState = playbackState;
            } else {
                //暂停
                pause();
                lastVideoState = -1;
            }
            Log.e("onPlayerStateChanged", "lastVideoState---" + lastVideoState);
        }

        @Override
        public void onPlayerError(EventTime eventTime, ExoPlaybackException error) {
            // Clearing currentUrl makes a later playUrl with the same URL prepare it again instead
            // of resuming; the IOException argument is always null here.
            loading = false;
            currentUrl = "";
            if (errorListener != null) {
                errorListener.onError(player, null, error);
            }

        }
    };


    static SimpleExoPlayer getPlayer() {
        return player;
    }

    private VideoPlayer() {

    }

    /**
     * Also rebuilds the player after release; a builder failure is only printed, leaving the
     * player null until a later call.
     */
    public static VideoPlayer getInstance() {
        if (instance == null) {
            instance = new VideoPlayer();
        }
        if (player == null)
            try {
                player = new SimpleExoPlayer.Builder(ApplicationHolder.getApplication()).build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        return instance;
    }

    private void play() {
        try {
            if (player != null) {
                player.setPlayWhenReady(true);
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    private void startProgressTimer() {
        // A new timer is created only when none is live, so repeated READY events do not stack
        // timers; ticks run on the main thread and report only while playing.
        if (progressDisposable == null || progressDisposable.isDisposed()) {
            progressDisposable = io.reactivex.Observable.interval(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long aLong) throws Exception {
                            if (getPlayer() != null && isPlayerPlaying()) {
                                reportProgress();
                            }
                        }
                    });
        }
    }

    /**
     * Progress is per-mille and the second value is whole elapsed seconds: 30000 ms of 120000 ms
     * reports 250 and 30, using a long product to avoid int overflow. Nothing is reported while
     * the duration is not positive.
     */
    private void reportProgress() {
        int current = Long.valueOf(player.getCurrentPosition()).intValue();
        int duration = Long.valueOf(player.getDuration()).intValue();
        if (duration > 0) {
            int progress = (int) (current * 1000L / duration);
            if (progressListener != null) {
                progressListener.onProgress(progress, current / 1000);
            }
        }
    }

    /**
     * Unlike stop, this neither detaches the analytics listener nor calls the release listener.
     */
    public void release() {
        try {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
            loading = false;
            currentUrl = "";
            if (progressDisposable != null) {
                progressDisposable.dispose();
            }

        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    public boolean isCurrentUrl(String url) {
        return !TextUtils.isEmpty(url) && url.equals(currentUrl);
    }

    public boolean isPlayingUrl(String url) {
        // Also requires play to be requested and the state READY, so a buffering or paused current
        // URL gives false.
        return !TextUtils.isEmpty(url) && url.equals(currentUrl) && player != null && player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY;
    }

    /**
     * A pause while still loading also forgets the URL, so the next playUrl prepares it from
     * scratch.
     */
    public void pause() {
        try {
            if (player != null && isPlayerPlaying()) {
                //在播放的时候暂停
                player.setPlayWhenReady(false);
                if (progressDisposable != null) {
                    progressDisposable.dispose();
                }
            }
            //在处理加载/缓冲的时候暂停，则清空Loading信息
            if (loading && player != null) {
                loading = false;
                currentUrl = "";
                if (progressDisposable != null) {
                    progressDisposable.dispose();
                }
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    public boolean isPlayerPlaying() {
        return player != null && player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY;
    }

    /**
     * The argument is per-mille, matching onProgress: 250 on a 200000 ms duration seeks to 50000
     * ms.
     */
    public void seekToPercent(int percent) {
        try {
            if (player != null && isPlayerPlaying()) {
                int position = (int) (Long.valueOf(player.getDuration()).intValue() * (long) percent / 1000);
                player.seekTo(position);
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts playback as soon as the source is ready; the prepared callback comes later from the
     * analytics listener.
     */
    public void prepareSource(String url) {
        currentUrl = url;
        final MediaItem mediaItem = MediaItem.fromUri(Uri.parse(url));
        player.setMediaItem(mediaItem);
        player.prepare();
        play();
    }

    public void playUrl(String url, ProgressListener progressListener, PreparedListener preparedListener,
                        ReleaseListener releaseListener, ErrorListener errorListener) {
        APPReflect.closeLivingAndRecord();
        if (dataSourceFactory == null) {
            dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(ApplicationHolder.getApplication(),
                    Util.getUserAgent(ApplicationHolder.getApplication(), ApplicationHolder.getApplication().getPackageName()));
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.equals(currentUrl)) {
            // a different url replaces the current one
            stop();
        }
        // Listeners are replaced on every non-empty call, even when the URL is still loading, so
        // only the latest caller receives callbacks.
        this.progressListener = progressListener;
        this.preparedListener = preparedListener;
        this.releaseListener = releaseListener;
        this.errorListener = errorListener;
        if (loading && url.equals(currentUrl)) {
            return;
        }
        loading = false;
        if (url.equals(currentUrl)) {
            play();
            if (this.preparedListener != null) {
                this.preparedListener.onPrepared(player, loading);
            }
        } else {
            // Callers first get onPrepared with loading true, then with false once the analytics
            // listener sees the first READY state.
            loading = true;
            if (this.preparedListener != null) {
                this.preparedListener.onPrepared(player, true);
            }
            prepareSource(url);
            player.addAnalyticsListener(analyticsListener);
            player.addListener(new Player.EventListener() {
                @Override
                public void onPlayerError(ExoPlaybackException error) {
                }

                @Override
                public void onPlaybackStateChanged(int state) {
                }
            });
        }
    }

    /**
     * Does nothing without a player; resetting lastVideoState lets the next READY run the prepared
     * path again.
     */
    public void stop() {
        try {
            if (player != null) {
                player.stop();
                loading = false;
                currentUrl = "";
                lastVideoState = -1;
                player.removeAnalyticsListener(analyticsListener);
                if (releaseListener != null) {
                    releaseListener.onRelease(player);
                }
                if (progressDisposable != null) {
                    progressDisposable.dispose();
                }
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * progress runs from 0 to 1000 and second is the position in whole seconds.
     */
    public interface ProgressListener {
        void onProgress(int progress, int second);
    }

    public interface ReleaseListener {
        void onRelease(SimpleExoPlayer player);
    }

    public interface ErrorListener {
        void onError(SimpleExoPlayer player, IOException e, ExoPlaybackException ex);
    }

    public interface PreparedListener {
        void onPrepared(SimpleExoPlayer player, boolean loading);
    }
}
