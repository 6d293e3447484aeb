/*
 * Obtains the Application once, in a static initializer, by calling getApplication through
 * reflection on the ActivityThread object from ActivityThreadHelper.
 */
package com.evdanix.library.share;

import android.annotation.SuppressLint;
import android.app.Application;

import java.lang.reflect.Method;

public class AppContextHolder {
    @SuppressLint("StaticFieldLeak")
    private static final Application application;
    private static Application fallbackApplication = null;
    static {
        try {
            Object activityThread = ActivityThreadHelper.getActivityThread();
            Method getApplicationMethod = activityThread.getClass().getMethod("getApplication");
            application = (Application) getApplicationMethod.invoke(activityThread);
        } catch (Throwable e) {
            // Any failure, including a null ActivityThread, aborts class initialization, so the
            // first use of this class throws ExceptionInInitializerError.
            throw new IllegalStateException("Can not access Application context by magic code, boom!", e);
        }
    }

    public static Application getApplication() {
        return application == null ? fallbackApplication : application;
    }

}
