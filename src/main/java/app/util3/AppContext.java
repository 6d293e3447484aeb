/*
 * Obtains the Application once, at class initialization, by calling getApplication reflectively on
 * the object ActivityThreadHelper returns, and serves it from getApplication. If that lookup fails
 * the static initializer throws, so the first use of the class fails with
 * ExceptionInInitializerError instead of yielding null.
 */
package app.util3;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;

import com.evdanix.tool_core.helper.ActivityThreadHelper;

import java.lang.reflect.Method;

/**
 * 获取应用Application 的工具类，利用反射实现
 */
public class AppContext {

    @SuppressLint("StaticFieldLeak")
    private static final Application application;

    static {
        try {
            Object activityThread = ActivityThreadHelper.getActivityThread();
            Method getApplicationMethod = activityThread.getClass().getMethod("getApplication");
            application = (Application) getApplicationMethod.invoke(activityThread);
        } catch (Throwable unknown) {
            throw new IllegalStateException("Can not access Application context by magic code, boom!", unknown);
        }
    }

    @NonNull
    public static Application getApplication() {
        return application;
    }

}
