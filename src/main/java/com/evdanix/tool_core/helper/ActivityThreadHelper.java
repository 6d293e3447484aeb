/*
 * Caches the process's android.app.ActivityThread, which it reads by reflection through the static
 * currentActivityThread method. getActivityThread uses double-checked initialisation under the
 * class lock. If the first lookup on a worker thread returns null, it posts the lookup to the main
 * looper and blocks on the class monitor until the main thread has stored the result and notified
 * it.
 */
package com.evdanix.tool_core.helper;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;

/**
 *  通过 currentActivityThread 获取到 ActivityThread对象
 */

public class ActivityThreadHelper {
    /**
     * Stays null until a lookup returns an object, so a later call tries again.
     */
    private static Object activityThread;

    @NonNull
    public static Object getActivityThread() {
        if (activityThread == null) {
            synchronized (ActivityThreadHelper.class) {
                if (activityThread == null) {
                    // This is the first attempt, on the calling thread; a non-null result is
                    // already cached when it is returned.
                    activityThread = fetchActivityThread();
                    if (activityThread != null) {
                        return activityThread;
                    }
                    if (Looper.getMainLooper() == Looper.myLooper()){
                        activityThread = fetchActivityThread();
                    }else {
                        // 工作线程中可能取不到，切到主线程获取并等待结果
                        Handler handler = new Handler(Looper.getMainLooper());
                        synchronized (ActivityThreadHelper.class){
                            // A one-element array lets the anonymous Runnable set the flag. The
                            // loop rechecks the flag, so a wakeup that comes before the task has
                            // run does not end the wait.
                            final boolean[] done = new boolean[1];
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    activityThread = fetchActivityThread();
                                    // The worker holds this lock from post() until it enters
                                    // wait(), so the main thread cannot notify before the worker
                                    // is waiting and the notify is never lost.
                                    synchronized (ActivityThreadHelper.class){
                                        done[0] = true;
                                        ActivityThreadHelper.class.notify();
                                    }
                                }
                            });
                            boolean interrupted = false;
                            while (!done[0]) {
                                try {
                                    // Blocks the worker until the main thread runs the posted task; an
                                    // interrupt is remembered and restored once the task has run.
                                    ActivityThreadHelper.class.wait();
                                }catch (InterruptedException e){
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
        return activityThread;
    }

    /**
     * Invokes the static method with a null receiver and returns its result. Any reflection
     * failure is logged and gives null instead of an exception.
     */
    private static Object fetchActivityThread(){
        Object thread = null;
        try {
            Method currentActivityThreadMethod = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread"); // 通过方法名得到 currentActivityThread
            currentActivityThreadMethod.setAccessible(true);
            thread = currentActivityThreadMethod.invoke(null);  // 返回的就是 ActivityThread
        }catch (Exception e){
            Log.w("ApplicationsHelper", "Failed to get ActivityThread from ActivityThread#currentActivityThread. In some case, this method return null in worker thread.", e);
        }
        return thread;
    }
}
