/*
 * A lazily created process-wide singleton that keeps a list of DActivity instances. Each activity
 * is added at most once.
 */
package app.misc;

import com.evdanix.tool_core.base.DActivity;

import java.util.ArrayList;

public class ActivityStack {
    private static volatile ActivityStack activityStack;

    private static ArrayList<DActivity> activities;

    private ActivityStack(){}

    public static ActivityStack getInstance() {
        if (activityStack == null) {
            synchronized (ActivityStack.class){
                if (activityStack == null) {
                    // The list is created inside the lock before the instance is published, so
                    // callers never see the instance without its list.
                    activities = new ArrayList<>();
                    activityStack = new ActivityStack();
                }
            }
        }
        return activityStack;
    }


    public void addActivity(DActivity activity) {
        // 去重，同一个Activity只添加一次
        if (activities != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Returns the live internal list, not a copy, so changes made by callers affect later contains
     * checks.
     */
    public ArrayList<DActivity> getActivities() {
        return activities != null ? activities : null;
    }


}
