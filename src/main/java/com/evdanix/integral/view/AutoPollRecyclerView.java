/*
 * Drives the scroll with one self-reposting Runnable that moves the list STEP_PX on both axes and
 * posts itself again every TIME_AUTO_POLL ms, for as long as both flags hold. canRun means the
 * caller wants scrolling, and running means the loop is live now. A finger down clears only
 * running, so lifting the finger restarts when canRun still holds. stop clears both flags, and
 * detaching from the window pauses the loop.
 */
package com.evdanix.integral.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

/**
 * List that scrolls itself slowly and endlessly (the red-packet page's ticker of other users'
 * exchanges; its adapter reports an endless item count). {@link #start()} begins the scroll,
 * {@link #stop()} ends it; a touch pauses it while the finger is down.
 */
public class AutoPollRecyclerView extends RecyclerView {

    /**
     * 16 ms and 2 px per step give about 62 steps a second, so roughly 125 px of scroll per
     * second.
     */
    private static final long TIME_AUTO_POLL = 16;
    private static final int STEP_PX = 2;

    private final AutoPollTask autoPollTask;
    private boolean running;
    private boolean canRun;

    public AutoPollRecyclerView(Context context) {
        this(context, null);
    }

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        autoPollTask = new AutoPollTask(this);
    }

    static class AutoPollTask implements Runnable {
        /**
         * The task holds the view weakly, so a post still queued does not keep a discarded view
         * reachable.
         */
        private final WeakReference<AutoPollRecyclerView> reference;

        AutoPollTask(AutoPollRecyclerView view) {
            this.reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            AutoPollRecyclerView view = reference.get();
            if (view != null && view.running && view.canRun) {
                view.scrollBy(STEP_PX, STEP_PX);
                view.postDelayed(view.autoPollTask, TIME_AUTO_POLL);
            }
        }
    }

    /** 开始滚动 */
    public void start() {
        if (running) {
            // Removing the queued task first keeps a restart from leaving two loops posted and
            // doubling the speed.
            stop();
        }
        canRun = true;
        running = true;
        postDelayed(autoPollTask, TIME_AUTO_POLL);
    }

    /** 停止滚动 */
    public void stop() {
        canRun = false;
        pause();
    }

    private void pause() {
        running = false;
        removeCallbacks(autoPollTask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (running) {
                    pause();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (canRun) {
                    start();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only running is cleared here, so canRun survives detaching, and scrolling resumes on a
        // later start().
        pause();
        super.onDetachedFromWindow();
    }
}
