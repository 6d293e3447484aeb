package duia.living.sdk.core.guide.util;

import android.content.Context;
import android.content.res.Configuration;

import com.evdanix.tool_core.helper.ApplicationHolder;

/**
 * Screen size and orientation.
 */
public class ScreenUtils {

    /** True in portrait. */
    public static boolean isOrientation() {
        return ApplicationHolder.getApplication().getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
