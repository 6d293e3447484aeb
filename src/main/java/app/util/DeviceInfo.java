package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import java.util.TimeZone;

import app.auth.DeviceIdHelper;

/**
 * Facts about this device that the one-tap login and poster requests send.
 */
public class DeviceInfo {

    private static volatile DeviceInfo instance;
    private static Context appContext;
    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context;
    }

    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    appContext = context.getApplicationContext();
                    instance = new DeviceInfo(appContext);
                }
            }
        }
        return instance;
    }

    /**
     * The device id of the context met first ("" before any).
     */
    public static String getDeviceId() {
        return appContext == null ? "" : DeviceIdHelper.getDeviceId(appContext);
    }

    /** MD5 of the app's first signing certificate, "" when none can be read. */
    @SuppressWarnings("deprecation")
    public String getSignature() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            return signatures == null || signatures.length == 0 ? "" : Md5Utils.md5(signatures[0].toCharsString());
        } catch (Exception e) {
            return "";
        }
    }

    public String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    /** 1 phone, 2 tablet (smallest width 600dp or more). */
    public int getDeviceType() {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? 2 : 1;
    }

    public int getScreenWidth() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** Not readable by apps on current Android: always "". */
    public String getImei() {
        return "";
    }

    public String getAndroidId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Whether the app may read the phone state (the carrier checks need it). */
    public boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the active network is the mobile data network; null when there is no active network.
     */
    public Boolean isMobileDataEnabled() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null || manager.getActiveNetwork() == null) {
            return null;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    /** The device's own 16-character key (the first 16 hex digits of the MD5 of its id). */
    public String getSecretKey() {
        return Md5Utils.md5(DeviceIdHelper.getDeviceId(context)).substring(0, 16);
    }
}
