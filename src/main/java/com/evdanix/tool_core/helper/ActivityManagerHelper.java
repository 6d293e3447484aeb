/*
 * Tracks the app's activities through lifecycle callbacks: each one is appended to a list when
 * created and removed when destroyed, and the last resumed one is kept separately. The list is in
 * creation order, so its end is the most recently created activity, not necessarily the one in
 * front. Every read and write of the list locks on the list itself. init must run at startup: it
 * replaces any instance made earlier by getInstance, which was never registered and so never sees
 * an activity.
 */
package com.evdanix.tool_core.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of the app's live activities (through the application's lifecycle callbacks,
 * registered by {@link #init} as the app starts) so that helpers can reach the top one.
 */
public class ActivityManagerHelper implements Application.ActivityLifecycleCallbacks {

    /**
     * Matched exactly against getClass().getName(), so renaming or moving that class stops
     * isMainActivityAlive from finding it.
     */
    private static final String MAIN_ACTIVITY = "com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity";
    private static volatile ActivityManagerHelper instance;
    private final List<Activity> activities = new ArrayList<>();
    private Activity current;

    private ActivityManagerHelper() {
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static ActivityManagerHelper getInstance() {
        if (instance == null) {
            synchronized (ActivityManagerHelper.class) {
                if (instance == null) {
                    instance = new ActivityManagerHelper();
                }
            }
        }
        return instance;
    }

    /** Follows the activities of the given Application from its start on. */
    public static void init(Application application) {
        instance = new ActivityManagerHelper();
        application.registerActivityLifecycleCallbacks(instance);
    }

    /** The topmost live activity that is a FragmentActivity, or null. */
    public FragmentActivity getTopActivity() {
        synchronized (activities) {
            // Walks from the newest entry back, skipping finishing activities. With [A
            // (FragmentActivity), B (plain Activity)] it skips B and returns A.
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i);
                if (activity instanceof FragmentActivity && !activity.isFinishing()) {
                    return (FragmentActivity) activity;
                }
            }
        }
        return null;
    }

    /** The activity last resumed, or else the top of the stack. */
    public Activity getCurrentActivity() {
        if (current != null && !current.isFinishing()) {
            return current;
        }
        synchronized (activities) {
            // This fallback returns the newest entry without checking isFinishing.
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    public boolean isMainActivityAlive() {
        synchronized (activities) {
            for (Activity activity : activities) {
                if (MAIN_ACTIVITY.equals(activity.getClass().getName()) && !activity.isFinishing()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (activities) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Not cleared on pause, so it keeps naming this activity until another one resumes or this
        // one is destroyed.
        current = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
        // Cleared only when the destroyed activity is the remembered one; getCurrentActivity then
        // falls back to the list.
        if (current == activity) {
            current = null;
        }
    }
}
