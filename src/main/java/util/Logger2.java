package util;

import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.evdanix.tool_core.helper.ApplicationHolder;

import java.util.Random;

/**
 * Logger of the SDK-side code (one class for every {@code Logger2} import), to android.util.Log while
 * logging is on, plus the device values the class-room requests send.
 */
public class Logger2 {

    private static final String TAG = "Logger2";
    private static volatile boolean debug = true;

    private Logger2() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    private static String text(Object msg) {
        return String.valueOf(msg);
    }

    // ---- logging ----
    public static void log(Object msg) {
        if (debug) Log.d(TAG, text(msg));
    }

    public static void log(String tag, Object msg) {
        if (debug) Log.d(tag, text(msg));
    }

    public static void logWithTag(String tag, Object msg) {
        log(tag, msg);
    }

    public static void debug(Object msg) {
        if (debug) Log.d(TAG, text(msg));
    }

    public static void debug(String tag, Object msg) {
        if (debug) Log.d(tag, text(msg));
    }

    public static void info(Object msg) {
        if (debug) Log.i(TAG, text(msg));
    }

    public static void info(String tag, Object msg) {
        if (debug) Log.i(tag, text(msg));
    }

    public static void info(String tag, String msg, Throwable e) {
        if (debug) Log.i(tag, msg, e);
    }

    public static void warn(Object msg) {
        if (debug) Log.w(TAG, text(msg));
    }

    public static void warn(String tag, Object msg) {
        if (!debug) return;
        if (msg instanceof Throwable) {
            Log.w(tag, (Throwable) msg);
        } else {
            Log.w(tag, text(msg));
        }
    }

    public static void error(Object msg) {
        if (debug) Log.e(TAG, text(msg));
    }

    public static void error(String tag, Object msg) {
        if (debug) Log.e(tag, text(msg));
    }

    public static void logException(Throwable e) {
        if (debug) Log.e(TAG, String.valueOf(e), e);
    }

    public static void logException(String tag, Throwable e) {
        if (debug) Log.e(tag, String.valueOf(e), e);
    }

    public static void printException(Throwable e) {
        logException(e);
    }

    // ---- device values ----
    public static String getAppVersion() {
        try {
            android.content.Context ctx = ApplicationHolder.getApplication();
            String name = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceId() {
        try {
            String id = Settings.Secure.getString(ApplicationHolder.getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    private static DisplayMetrics metrics() {
        return ApplicationHolder.getApplication().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static String getRootPath() {
        java.io.File dir = ApplicationHolder.getApplication().getExternalFilesDir(null);
        if (dir == null) dir = Environment.getExternalStorageDirectory();
        return dir.getAbsolutePath();
    }

    /** Letters and digits. */
    public static String randomString(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    public static void showToast(final String msg, final boolean longTime) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ApplicationHolder.getApplication(), msg,
                        longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }
}
