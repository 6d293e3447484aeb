// Stand-in for DanmakuFlameMaster (master.flame.danmaku.ui.widget.DanmakuView): a view that scrolls its
// danmakus from right to left over their duration, on up to the context's maximum number of lines.
// prepare() loads the parser's danmakus and calls back prepared(), start() runs the clock, show()/hide()
// turn the drawing on and off.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {

    private DrawHandler.Callback mCallback;
    private DanmakuContext mContext;
    private final Danmakus danmakus = new Danmakus();
    private final Set<BaseDanmaku> shown = new HashSet<>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean danmakuVisible = true;
    private boolean showFps;
    private boolean drawingCache;
    private long startAt;
    private long pausedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        mContext = config == null ? DanmakuContext.create() : config;
        mContext.mDanmakuFactory.notifyDispSizeChanged(mContext);
        if (parser != null) {
            parser.setConfig(mContext);
            if (parser.getDanmakus() != null) {
                for (BaseDanmaku item : parser.getDanmakus().getCollection()) {
                    danmakus.addItem(item);
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (mCallback != null) {
                    mCallback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        start(0);
    }

    public void start(long position) {
        started = true;
        paused = false;
        startAt = SystemClock.uptimeMillis() - position;
        invalidate();
    }

    public void pause() {
        if (started && !paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    public void resume() {
        if (paused) {
            startAt += SystemClock.uptimeMillis() - pausedAt;
            paused = false;
            invalidate();
        }
    }

    public void stop() {
        started = false;
        paused = false;
        danmakus.clear();
        shown.clear();
        invalidate();
    }

    public void release() {
        stop();
        prepared = false;
        mCallback = null;
    }

    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return (paused ? pausedAt : SystemClock.uptimeMillis()) - startAt;
    }

    public void show() {
        danmakuVisible = true;
        invalidate();
    }

    public void hide() {
        danmakuVisible = false;
        invalidate();
    }

    @Override
    public boolean isShown() {
        return danmakuVisible && super.isShown();
    }

    public void showFPS(boolean show) {
        showFps = show;
    }

    /**
     * Only stored; each frame draws the text anew, not from cached bitmaps as the library does.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
        drawingCache = enable;
    }

    public void addDanmaku(BaseDanmaku item) {
        danmakus.addItem(item);
        invalidate();
    }

    public void clearDanmakusOnScreen() {
        danmakus.clear();
        shown.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started || mContext == null) {
            return;
        }
        long now = getCurrentTime();
        timer.update(now);
        if (mCallback != null) {
            mCallback.updateTimer(timer);
        }
        if (!danmakuVisible) {
            return;
        }
        // Only the right-to-left limit is read and applied to every danmaku, while the library
        // limits each type on its own.
        Integer maxLines = mContext.maximumLines.get(BaseDanmaku.TYPE_SCROLL_RL);
        int lines = maxLines == null || maxLines <= 0 ? Integer.MAX_VALUE : maxLines;
        List<BaseDanmaku> done = new ArrayList<>();
        boolean running = false;
        int line = 0;
        for (BaseDanmaku item : danmakus.getCollection()) {
            long elapsed = now - item.getTime();
            if (elapsed < 0) {
                running = true;
                continue;
            }
            if (elapsed > item.duration) {
                done.add(item);
                continue;
            }
            float size = (item.textSize > 0 ? item.textSize : 25f) * mContext.scaleTextSize;
            paint.setTextSize(size);
            paint.setColor(item.textColor);
            if (item.textShadowColor != 0) {
                paint.setShadowLayer(2f, 0, 0, item.textShadowColor);
            } else {
                paint.clearShadowLayer();
            }
            float textWidth = mContext.cacheStuffer.measureWidth(item, paint);
            // Every danmaku scrolls right to left whatever its type; the library keeps top and
            // bottom ones fixed and moves left-to-right ones the other way.
            float left = getWidth() - (getWidth() + textWidth) * elapsed / (float) item.duration;
            float lineHeight = size * 1.2f + mContext.margin + item.padding * 2;
            float top = (line % lines) * lineHeight;
            line++;
            mContext.cacheStuffer.drawDanmaku(item, canvas, left, top, paint);
            running = true;
            if (shown.add(item) && mCallback != null) {
                mCallback.danmakuShown(item);
            }
        }
        for (BaseDanmaku item : done) {
            danmakus.removeItem(item);
            shown.remove(item);
            mContext.cacheStuffer.releaseResource(item);
        }
        if (running && !paused) {
            postInvalidateOnAnimation();
        } else if (mCallback != null && danmakus.isEmpty()) {
            mCallback.drawingFinished();
        }
    }
}
