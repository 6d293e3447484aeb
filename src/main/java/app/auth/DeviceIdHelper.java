package app.auth;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device id the one-tap login requests send: made once and kept in the app's preferences.
 */
public class DeviceIdHelper {

    private static final String PREFS = "quick_login_device";
    private static final String KEY = "device_id";

    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
