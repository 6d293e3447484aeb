/*
 * Reads screen measures from the context's resources and the activity's window. It gives the width
 * in pixels from the display metrics, and whether a visible decor child is the navigation bar
 * background. It also gives the navigation bar height from the platform dimension, which is 0 when
 * the platform lacks it.
 */
package com.evdanix.cyleria.hepler;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen sizes for the class screens: screen width and the bottom navigation bar.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /** True when the window shows a navigation bar view at the bottom. */
    public static boolean isNavigationBarExist(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            // Views without an id are skipped before the name lookup. A visible child counts only
            // when its resource entry name matches.
            if (child.getId() != View.NO_ID && child.getVisibility() == View.VISIBLE
                    && "navigationBarBackground".equals(resourceName(activity, child.getId()))) {
                return true;
            }
        }
        return false;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource does not exist, so the height is then 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    private static String resourceName(Context context, int id) {
        try {
            return context.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
