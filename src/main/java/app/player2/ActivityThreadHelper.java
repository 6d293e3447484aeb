/*
 * Finds the platform's ActivityThread object by reflection and caches it in a static field.
 * getActivityThread first tries the lookup on the calling thread. If that yields null off the main
 * thread, it posts the lookup to the main looper and blocks until the posted task has stored the
 * result through setActivityThread and signalled. All locking and signalling use the class object
 * as the monitor.
 */
package app.player2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;

public class ActivityThreadHelper {
    private static Object activityThread;

    /**
     * Called from the posted main-thread task to publish its lookup result.
     */
    static void setActivityThread(Object activityThread) {
        ActivityThreadHelper.activityThread = activityThread;
    }

    static Object fetchActivityThread() {
        return currentActivityThread();
    }

    @NonNull
    public static Object getActivityThread() {
        if (activityThread == null) {
            // Double-checked: once the field is set, later calls return it without locking.
            synchronized (ActivityThreadHelper.class) {
                if (activityThread == null) {
                    activityThread = currentActivityThread();
                    if (null != activityThread) {
                        return activityThread;
                    }

                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        activityThread = currentActivityThread();
                    } else {
                        // Off the main thread the lookup may return null, so fetch it on the main thread and wait
                        Handler handler = new Handler(Looper.getMainLooper());
                        // Re-enters the monitor already held; wait below releases it fully, which
                        // lets the main-thread task take it to set done and notify.
                        synchronized (ActivityThreadHelper.class) {
                            final boolean[] done = new boolean[1];
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ActivityThreadHelper.setActivityThread(fetchActivityThread());
                                    synchronized (ActivityThreadHelper.class) {
                                        done[0] = true;
                                        ActivityThreadHelper.class.notify();
                                    }
                                }
                            });
                            boolean interrupted = false;
                            // Looping on the flag guards against spurious wakeups and against a
                            // notify meant for another waiter.
                            while (!done[0]) {
                                try {
                                    // An interrupt is remembered and restored once the task has run.
                                    ActivityThreadHelper.class.wait();
                                } catch (InterruptedException e) {
                                    Log.w("ApplicationsHelper", "Waiting notification from UI thread error.", e);
                                    interrupted = true;
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                }
            }
        }

        // If every lookup fails, the field stays null, null is returned, and the next call repeats
        // the whole attempt.
        return activityThread;
    }

    private static Object currentActivityThread() {
        Object activityThreadObject = null;
        try {
            Method method =
                Class
                    .forName("android.app.ActivityThread")
                    .getMethod("currentActivityThread");
            method.setAccessible(true);
            // The target is a static method, so it is invoked with a null receiver; any reflection
            // failure is logged and yields null.
            activityThreadObject = method.invoke(null);
        } catch (Exception e) {
            Log.w(
                "ApplicationsHelper",
                "Failed to get ActivityThread from ActivityThread#currentActivityThread. " +
                    "In some case, this method return null in worker thread.",
                e);
        }
        return activityThreadObject;
    }
}
