/*
 * Tracks whether the app is in the foreground by watching activity resume and pause events. A
 * resume marks the app foreground at once and notifies listeners only when it was background
 * before. A pause schedules a check 500 ms later that switches to background only if no activity
 * has resumed in between. Moving from one activity to the next, which is a pause followed by a
 * resume, therefore never reports background. Lifecycle callbacks and the main-looper handler both
 * run on the main thread, so the flags are read and written there.
 */
package duia.living.sdk.core.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the app goes to the background (no activity resumed for a moment) and comes
 * back to the foreground.
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static final long CHECK_DELAY = 500;
    private static ForegroundCallbacks instance;

    /**
     * Copy-on-write, so a listener can add or remove itself while the notify loops below are
     * iterating.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts false, so the first resumed activity sends onBecameForeground.
     */
    private boolean foreground;
    private boolean paused = true;
    private Runnable check;

    /** Registers once with the application; later calls return the same instance. */
    public static synchronized ForegroundCallbacks init(Application application) {
        // init must run before get(), which throws otherwise. It is synchronized so two threads
        // cannot both create and register an instance.
        if (instance == null) {
            instance = new ForegroundCallbacks();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public static ForegroundCallbacks get() {
        if (instance == null) {
            throw new IllegalStateException("ForegroundCallbacks is not initialised");
        }
        return instance;
    }

    public boolean isForeground() {
        return foreground;
    }

    /** A listener already held is not added again. */
    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        boolean wasBackground = !foreground;
        foreground = true;
        // Cancels any pending background check, so a quick pause-then-resume, such as switching
        // activities, never reports background.
        if (check != null) {
            handler.removeCallbacks(check);
        }
        if (wasBackground) {
            for (Listener l : listeners) {
                l.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        // Keeps at most one pending check: a newer pause replaces the check of an older one.
        if (check != null) {
            handler.removeCallbacks(check);
        }
        handler.postDelayed(check = new Runnable() {
            @Override
            public void run() {
                // Example: a pause at t=0 followed by a resume at t=200 ms removes this check.
                // With no resume before t=500 ms, paused is still true, so background is reported
                // once and foreground becomes false.
                if (foreground && paused) {
                    foreground = false;
                    for (Listener l : listeners) {
                        l.onBecameBackground();
                    }
                }
            }
        }, CHECK_DELAY);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
