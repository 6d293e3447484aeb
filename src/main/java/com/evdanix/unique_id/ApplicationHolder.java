/*
 * Exposes the app's Application object, read once in the static initializer by calling
 * getApplication on the ActivityThread from ActivityThreadProvider. The instance passed to
 * setApplication is returned only when that read produced null.
 */
package com.evdanix.unique_id;

import android.annotation.SuppressLint;
import android.app.Application;

public class ApplicationHolder {
    private static ApplicationHolder instance;
    @SuppressLint("StaticFieldLeak")
    private static final Application magicApplication;
    private static Application injectedApplication;

    static {
        try {
            Object activityThread = ActivityThreadProvider.getActivityThread();
            magicApplication = (Application) activityThread.getClass().getMethod("getApplication", new Class[0]).invoke(activityThread, new Object[0]);
        } catch (Throwable throwable) {
            // Any failure, including a null ActivityThread, aborts class initialization, so the
            // first access to this class throws.
            throw new IllegalStateException("Can not access Application context by magic code, boom!", throwable);
        }
    }

    public static Application getApplication() {
        return magicApplication == null ? injectedApplication : magicApplication;
    }

    public static ApplicationHolder getInstance() {
        if (instance == null) {
            synchronized (ApplicationHolder.class) {
                if (instance == null) {
                    instance = new ApplicationHolder();
                }
            }
        }

        return instance;
    }

    public void setApplication(Application application) {
        injectedApplication = application;
    }
}
