/*
 * Reports the window width and height in pixels from the application's display metrics.
 */
package duia.living.sdk.core.helper.common;

import android.util.DisplayMetrics;

import com.evdanix.tool_core.helper.ApplicationHolder;

/**
 * Window size in pixels.
 */
public class DensityHelper {

    /**
     * Uses the application's resources, so no screen context is needed and the values follow the
     * current orientation.
     */
    private static DisplayMetrics metrics() {
        return ApplicationHolder.getApplication().getResources().getDisplayMetrics();
    }

    public static int getWindow_W() {
        return metrics().widthPixels;
    }

    public static int getWindow_H() {
        return metrics().heightPixels;
    }
}
