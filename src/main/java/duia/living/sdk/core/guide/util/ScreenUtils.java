/*
 * Reads screen facts for the guide overlays: orientation from the application's configuration,
 * pixel sizes from a given context, system bar heights by resource name, and whether a navigation
 * bar takes space.
 */
package duia.living.sdk.core.guide.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.content.res.Configuration;

import com.evdanix.tool_core.helper.ApplicationHolder;

/**
 * Screen size and orientation.
 */
public class ScreenUtils {

    /** True in portrait. */
    public static boolean isOrientation() {
        // Any orientation other than landscape, including an undefined one, counts as portrait.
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
        // Looks up the platform's own dimension by name; a missing resource gives id 0 and so a
        // height of 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** True when the real screen is larger than the area the app gets. */
    public static boolean isNavigationBarExist(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point real = new Point();
        Point size = new Point();
        display.getRealSize(real);
        display.getSize(size);
        // Both axes are compared, so a bar on the side in landscape counts as well as one at the
        // bottom.
        return real.y != size.y || real.x != size.x;
    }
}
