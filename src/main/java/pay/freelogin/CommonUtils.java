package pay.freelogin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.unique_id.UniqueIdManager;

import java.io.File;

/**
 * Small helpers of the pay and wap-login pages.
 */
public class CommonUtils {

    private CommonUtils() {
    }

    /** true when the text is neither null nor empty. */
    public static boolean checkString(String text) {
        return text != null && text.length() > 0;
    }

    /** The app's version code, as text ("" when unknown). */
    public static String getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    /** The device's id for the wap pages. */
    public static String getUniqueID() {
        return UniqueIdManager.Companion.getLazyInstance().getUniqueId();
    }

    /** Clears the web pages' stored data, cookies and cache files before a pay page loads. */
    public static void clearCache() {
        try {
            WebStorage.getInstance().deleteAllData();
            CookieManager.getInstance().removeAllCookies(null);
        } catch (Throwable ignored) {
            // no web view in this process
        }
        Context context = ApplicationHolder.getApplication();
        if (context != null) {
            delete(new File(context.getCacheDir(), "webviewCache"));
            delete(new File(context.getCacheDir(), "org.chromium.android_webview"));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }
}
