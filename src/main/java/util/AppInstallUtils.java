package util;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether an app is installed on the device (checked before sharing to its platform). */
public class AppInstallUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
