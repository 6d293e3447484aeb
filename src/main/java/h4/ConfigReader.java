/*
 * Reads int settings from the private "sdk_config" preferences and falls back to the caller's
 * default.
 */
package h4;

import android.content.Context;
import android.content.SharedPreferences;

/** Settings of the HTTP client kept in the app's preferences ("sdk_config"). */
public class ConfigReader {

    private static final String PREFS = "sdk_config";

    public static int getInt(Context context, String key, int defValue) {
        // With no context there are no preferences to open.
        if (context == null) return defValue;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            return prefs.getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }
}
