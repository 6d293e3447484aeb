/*
 * Returns true only when ContextCompat reports PERMISSION_GRANTED for the given permission in this
 * activity.
 */
package app.misc;

import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionChecker {
    public static boolean isPermissionGranted(Activity activity, String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

}
