/*
 * Reads the app's label from the package manager through the held application context, so no
 * Activity is needed.
 */
package duia.living.sdk.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.evdanix.tool_core.helper.ApplicationHolder;

/**
 * The app's name as the share texts show it.
 */
public class AppUtils {

    public static String getAppName() {
        Context context = ApplicationHolder.getApplication();
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        // A null label becomes an empty string, so callers can put it into text directly.
        return label == null ? "" : label.toString();
    }
}
