/*
 * Returns the process's android.app.ActivityThread object, found by reflection and cached in a
 * static field once found. A lookup that yields null is retried on the main thread: directly when
 * already on it, otherwise by posting a Runnable to the main Looper and blocking on the class
 * monitor until that Runnable signals it has run.
 */
package com.evdanix.library.share;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;

public class ActivityThreadHelper {
	
	private static Object cachedActivityThread;

	public static Object getActivityThread() {
		if (cachedActivityThread == null) {
			synchronized (ActivityThreadHelper.class) {
				if (cachedActivityThread == null) {
					Object activitythread = fetchActivityThread();
					cachedActivityThread = activitythread;
					if(cachedActivityThread != null){
						return activitythread;
					}
					// fetch failed. Try to fetch activityThread in UI thread.
					if (Looper.getMainLooper() == Looper.myLooper()) {
						cachedActivityThread = fetchActivityThread();
					} else { // Looper is not equals to main thread.
						Handler handler = new Handler(Looper.getMainLooper());
						// This nested lock on the class is reentrant; wait() below releases the
						// monitor fully, so the posted Runnable can take it to set done and
						// notify.
						synchronized (ActivityThreadHelper.class) {
							final boolean[] done = new boolean[1];
							handler.post(new Runnable() {

								@Override
								public void run() {
									cachedActivityThread = fetchActivityThread();
									synchronized (ActivityThreadHelper.class) {
										done[0] = true;
										ActivityThreadHelper.class.notify();
									}
								}
							});
							boolean interrupted = false;
							// Looping on done also covers spurious wakeups and keeps waiting after
							// an interrupt; the interrupt flag is restored once the wait ends.
							while (!done[0]) {
								try {
									ActivityThreadHelper.class.wait();
								} catch (InterruptedException e) {
									Log.w("ApplicationsHelper",
											"Waiting notification from UI thread error.", e);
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
		return cachedActivityThread;
	}

	private static Object fetchActivityThread() {  
        Object activitythread = null;  
        try {  
            Class<?> activitythreadClass = Class.forName("android.app.ActivityThread");  
            Method method = activitythreadClass.getMethod("currentActivityThread");  
            method.setAccessible(true);  
            // currentActivityThread is static, so invoke takes a null receiver; any reflection
            // failure is logged and null is returned.
            activitythread = method.invoke(null);  
        } catch (Exception e) {  
        	Log.w("ApplicationsHelper", "Failed to get ActivityThread from ActivityThread#currentActivityThread. In some case, this method return null in worker thread.", e);
        }  
        return activitythread;  
    }  
	
}
