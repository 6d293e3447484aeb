/*
 * Gets the process's android.app.ActivityThread object by calling its static currentActivityThread
 * method through reflection, and caches it in a static field. The first caller does the lookup
 * under the class lock. If that lookup yields null on a worker thread, it is posted to the main
 * looper, and the caller blocks on the class monitor until the posted task notifies it.
 */
package com.evdanix.unique_id;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;

public class ActivityThreadProvider
{

  /**
   * Cached result. It stays null until a lookup succeeds, so later calls look it up again.
   */
  private static Object activityThread = null;

  public static Object getActivityThread() {
    Class<ActivityThreadProvider> clazz = ActivityThreadProvider.class;
    if (activityThread == null) {
      synchronized (clazz) {
        if (activityThread == null) {
          activityThread = fetchActivityThread();

          if (activityThread != null) {
            return activityThread;
          }

          // On the main thread the lookup is simply repeated in place, because posting and then
          // waiting would block the very thread that has to run the task.
          if (Looper.getMainLooper() == Looper.myLooper()) {
            activityThread = fetchActivityThread();
          } else {
            // Fetch on the UI thread and block until it notifies us
            Handler handler = new Handler(Looper.getMainLooper());
            synchronized (clazz) {
              handler.post(new Runnable() {
                public void run() {
                  activityThread = fetchActivityThread();
                  synchronized (ActivityThreadProvider.class) {
                    ActivityThreadProvider.class.notify();
                    return;
                  }
                }
              });
              try {
                // wait releases the class monitor, including the outer hold, so the posted task
                // can enter its own synchronized block and notify. An interrupt ends the wait with
                // the field possibly still null.
                ActivityThreadProvider.class.wait();
              }
              catch (InterruptedException e) {
                Log.w("ApplicationsHelper", "Waiting notification from UI thread error.", e);
              }
            }
          }
        }
      }
    }
    return activityThread;
  }

  private static Object fetchActivityThread() {
    Object object = null;
    try {
      Class<?> clazz = Class.forName("android.app.ActivityThread");
      Method m = clazz.getMethod("currentActivityThread");
      m.setAccessible(true);
      // The method is static, so it is invoked with a null receiver. Any reflective failure is
      // logged and null is returned.
      object = m.invoke(null);
    } catch (Exception e) {
      Log.w("ApplicationsHelper", "Failed to get ActivityThread from ActivityThread#currentActivityThread. In some case, this method return null in worker thread.", e);
    }
    return object;
  }
}
