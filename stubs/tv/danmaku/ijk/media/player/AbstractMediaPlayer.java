// Stand-in for ijkplayer (tv.danmaku.ijk.media.player): keeps the listeners and calls them.
package tv.danmaku.ijk.media.player;

public abstract class AbstractMediaPlayer implements IMediaPlayer {
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnTimedTextListener onTimedTextListener;

    @Override
    public final void setOnPreparedListener(OnPreparedListener listener) { onPreparedListener = listener; }

    @Override
    public final void setOnCompletionListener(OnCompletionListener listener) { onCompletionListener = listener; }

    @Override
    public final void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) { onBufferingUpdateListener = listener; }

    @Override
    public final void setOnSeekCompleteListener(OnSeekCompleteListener listener) { onSeekCompleteListener = listener; }

    @Override
    public final void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) { onVideoSizeChangedListener = listener; }

    @Override
    public final void setOnErrorListener(OnErrorListener listener) { onErrorListener = listener; }

    @Override
    public final void setOnInfoListener(OnInfoListener listener) { onInfoListener = listener; }

    @Override
    public final void setOnTimedTextListener(OnTimedTextListener listener) { onTimedTextListener = listener; }

    public void resetListeners() {
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onTimedTextListener = null;
    }

    protected final void notifyOnPrepared() {
        if (onPreparedListener != null) onPreparedListener.onPrepared(this);
    }

    protected final void notifyOnCompletion() {
        if (onCompletionListener != null) onCompletionListener.onCompletion(this);
    }

    protected final void notifyOnBufferingUpdate(int percent) {
        if (onBufferingUpdateListener != null) onBufferingUpdateListener.onBufferingUpdate(this, percent);
    }

    protected final void notifyOnSeekComplete() {
        if (onSeekCompleteListener != null) onSeekCompleteListener.onSeekComplete(this);
    }

    protected final void notifyOnVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
        if (onVideoSizeChangedListener != null) onVideoSizeChangedListener.onVideoSizeChanged(this, width, height, sarNum, sarDen);
    }

    protected final boolean notifyOnError(int what, int extra) {
        return onErrorListener != null && onErrorListener.onError(this, what, extra);
    }

    protected final boolean notifyOnInfo(int what, int extra) {
        return onInfoListener != null && onInfoListener.onInfo(this, what, extra);
    }
}
