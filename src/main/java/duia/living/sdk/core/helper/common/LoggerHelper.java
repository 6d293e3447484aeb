package duia.living.sdk.core.helper.common;

import android.util.Log;

/**
 * Log line of the live-class SDK: message, tag, whether to keep it in the file log, and where it
 * came from (screen and line).
 */
public class LoggerHelper {

    public static void e(String msg, String tag, boolean saveToFile, String where) {
        Log.e(tag == null || tag.isEmpty() ? "LivingSDK" : tag, where + " : " + msg);
    }
}
