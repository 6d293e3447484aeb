package util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp → px and screen sizes (one class for the {@code DensityUtil}/{@code DensityUtils} imports).
 * Callers pass int and float alike: the parameters are float.
 */
public class DensityUtil {

    private DensityUtil() {
    }

    private static float density(Context context) {
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * density(context) + 0.5f);
    }

    /** With the system's density. */
    public static int dpToPx(float dp) {
        return dpToPx(null, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        DisplayMetrics m = (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
        return (int) (sp * m.scaledDensity + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / density(context) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        return m.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        return m.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
