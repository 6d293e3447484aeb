package com.evdanix.tool_core.helper;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;

/**
 * 该类通过 ActivityThread对象 反射拿到 Application对象
 */

public class ApplicationHolder {
    /**
     * Holds the process Application; it lives as long as the process, so the static reference does
     * not outlive its owner.
     */
    @SuppressLint("StaticFieldLeak")
    private static final Application application; // 生命周期最长的Application 所以不会出现内存泄漏
    // 最差情况下使用的Application
    private static Application fallbackApplication;
    // 单例模式
    private static ApplicationHolder instance;

    public static ApplicationHolder getInstance(){
        if(instance == null){
            synchronized (ApplicationHolder.class){
                if (instance == null){
                    instance = new ApplicationHolder();
                }
            }
        }
        return instance;
    }
    // 初始化静态常量
    static {
        // Runs once on class load. Any failure leaves application null, so the fallback is used.
        Application app;
        try {
            // 首先获取 ActivityThread
            Object activityThread = ActivityThreadHelper.getActivityThread();
            // 通过ActivityThread获取application
            app = (Application) activityThread.getClass().getMethod("getApplication").invoke(activityThread);
        } catch (Throwable e) { // 反射执行失败时无法获取 Application
            // The failure is not rethrown, so the class still initialises and the fallback can
            // be set and returned.
            app = null;
        }
        application = app;
    }
    // 该方法可以直接被外界调用 获取到Application
    @NonNull
    public static Application getApplication() {
        // The fallback is used when reflection failed or produced null.
        return application == null ? fallbackApplication : application;
    }

    // 外界设置没有得到Application但是有其他值的Application
    public void setFallbackApplication(Application application){
        // First setter wins; later calls are ignored, so the fallback can't be replaced once it is
        // set.
        if(fallbackApplication == null){
            fallbackApplication = application;
        }
    }
}
