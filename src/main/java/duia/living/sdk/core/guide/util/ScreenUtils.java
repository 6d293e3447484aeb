package duia.living.sdk.core.guide.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;

import com.evdanix.tool_core.helper.ApplicationHolder;

/**
 * Orientation and screen, status-bar and navigation-bar sizes (one class for the {@code ScreenUtils}
 * imports of the app's own code).
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /** true when the screen is in landscape. */
    public static boolean isOrientation() {
        return ApplicationHolder.getApplication().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    private static int dimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** true when the real screen is taller (or wider) than the area the app gets. */
    public static boolean isNavigationBarExist(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point real = new Point();
        Point size = new Point();
        display.getRealSize(real);
        display.getSize(size);
        return real.y != size.y || real.x != size.x;
    }
}
