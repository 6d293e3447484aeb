package duia.living.sdk.core.helper.common;

import android.util.Log;

/**
 * Plain logger of the live-class SDK ({@code Logger.i(...)}, {@code Logger.X.e(...)}).
 */
public class Logger {

    private static final String TAG = "LivingSDK";

    public static final Logger X = new Logger();

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public void e(String msg) {
        Log.e(TAG, msg);
    }
}
