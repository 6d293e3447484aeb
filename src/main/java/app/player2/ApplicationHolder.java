/*
 * Obtains the process Application once, when the class is first loaded, by reflectively calling
 * getApplication on the ActivityThread from ActivityThreadHelper.
 */
package app.player2;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;

public class ApplicationHolder {
    @SuppressLint("StaticFieldLeak")
    private final static Application application;

    static {
        try {
            Object activityThread = ActivityThreadHelper.getActivityThread();
            Method getApplicationMethod = activityThread.getClass().getMethod("getApplication");

            application = (Application) getApplicationMethod.invoke(activityThread);
        } catch (Throwable throwable) {
            // Throwing from the static initializer fails class initialization, so the first use
            // raises ExceptionInInitializerError and later uses raise NoClassDefFoundError.
            throw new IllegalStateException("Can not access Application context by magic code, boom!", throwable);
        }
    }

    private static Application fallbackApplication;

    @NonNull
    public static Application getApplication() {
        // Falls back to fallbackApplication only when the reflective call returned null.
        return application == null ? fallbackApplication : application;
    }
}
