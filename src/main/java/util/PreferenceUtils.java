/*
 * Static read and write helpers over Android SharedPreferences files, with each file opened once
 * and cached by name in a static map. A null or empty file key falls back to the default config
 * file. Reads check the requested file first. When the field is absent there and the key names one
 * of two linked files, the other file of the pair is consulted, so a value written to one file is
 * readable through the other. Writes go only to the requested file, using commit except in the
 * async boolean setters, which use apply; the methods without a numeric suffix only delegate.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PreferenceUtils {

    private static String shareConfigName = "duia_share_config";
    private static String shareCommonName = "duia_share_common";
    private static String qbankSettingName = "qbank-setting";
    /**
     * Keyed by resolved file name, so getPreferences and getMappedPreferences share one
     * SharedPreferences object per file.
     */
    private static Map<String, SharedPreferences> preferencesCache = new HashMap<>();


    /**
     * Example: with key qbankSettingName and a field missing there, this returns the
     * shareCommonName file's value if present, else defaultValue. A null key reads only the config
     * file, because the fallback test compares the original key rather than the resolved one.
     */
    public static boolean getBoolean2(Context context, String key, String field, boolean defaultValue) {
        SharedPreferences preferences = getPreferences(context, key);
        // contains is checked instead of relying on the default, so a stored value equal to
        // defaultValue still stops the fallback.
        if (preferences.contains(field))
            return preferences.getBoolean(field, defaultValue);
        else if (shareCommonName.equals(key) || qbankSettingName.equals(key))
            return getMappedPreferences(context, key).getBoolean(field, defaultValue);
        return defaultValue;
    }

    public static boolean getBooleanDefault(Context context, String field, boolean defaultValue) {
        return getBoolean2(context, null, field, defaultValue);
    }

    /**
     * Same lookup order as getBoolean2; a field stored under another type in the chosen file makes
     * SharedPreferences throw ClassCastException.
     */
    public static int getInt2(Context context, String key, String field, int defaultValue) {
        SharedPreferences preferences = getPreferences(context, key);
        if (preferences.contains(field))
            return preferences.getInt(field, defaultValue);
        else if (shareCommonName.equals(key) || qbankSettingName.equals(key))
            return getMappedPreferences(context, key).getInt(field, defaultValue);
        return defaultValue;
    }

    public static long getLong2(Context context, String key, String field, long defaultValue) {
        SharedPreferences preferences = getPreferences(context, key);
        if (preferences.contains(field))
            return preferences.getLong(field, defaultValue);
        else if (shareCommonName.equals(key) || qbankSettingName.equals(key))
            return getMappedPreferences(context, key).getLong(field, defaultValue);
        return defaultValue;
    }

    /**
     * share_common   <==>    qbank-setting
     */
    private static SharedPreferences getMappedPreferences(Context context, String key) {

        // Swaps the key to its partner file. Any other key would open its own file, but callers
        // invoke this only for the two paired keys.
        if (shareCommonName.equals(key)) {
            key = qbankSettingName;
        } else if (qbankSettingName.equals(key)) {
            key = shareCommonName;
        }

        if (preferencesCache.containsKey(key))
            return preferencesCache.get(key);
        SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        preferencesCache.put(key, preferences);
        return preferences;
    }

    private static SharedPreferences getPreferences(Context context, String key) {
        // Null and empty keys both resolve to shareConfigName, so callers passing null share one
        // default file.
        if (TextUtils.isEmpty(key)) {
            key = shareConfigName;
        }
        if (preferencesCache.containsKey(key))
            return preferencesCache.get(key);
        // The opened file is cached, so later lookups skip getSharedPreferences.
        SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        preferencesCache.put(key, preferences);
        return preferences;
    }


    /**
     * Reads only from the default config file, because a null key never triggers the paired-file
     * fallback.
     */
    public static String getString2(Context context, String field, String defaultValue) {
        return getStringWithDefault(context, null, field, defaultValue);
    }

    public static String getStringWithDefault(Context context, String key, String field, String defaultValue) {

        SharedPreferences preferences = getPreferences(context, key);
        if (preferences.contains(field)) {
            return preferences.getString(field, defaultValue);
        } else if (shareCommonName.equals(key) || qbankSettingName.equals(key)) {
            return getMappedPreferences(context, key).getString(field, defaultValue);
        }
        return defaultValue;
    }


    public static void putBoolean4(Context context, String key, String field, boolean value) {
        SharedPreferences preferences = getPreferences(context, key);
        // commit writes to disk synchronously on the calling thread, and its boolean result is
        // ignored here.
        preferences.edit().putBoolean(field, value).commit();
    }

    public static void putBooleanDefault(Context context, String field, boolean value) {
        putBoolean4(context, null, field, value);
    }

    public static void putBooleanAsync(Context context, String key, String field, boolean value) {
        SharedPreferences preferences = getPreferences(context, key);
        // apply updates memory at once and writes to disk in the background.
        preferences.edit().putBoolean(field, value).apply();
    }

    public static void putBooleanAsyncDefault(Context context, String field, boolean value) {
        putBooleanAsync(context, null, field, value);
    }

    public static void putInt4(Context context, String key, String field, int value) {
        SharedPreferences preferences = getPreferences(context, key);
        preferences.edit().putInt(field, value).commit();
    }


    public static void putLong3(Context context, String key, String field, long value) {
        SharedPreferences preferences = getPreferences(context, key);
        preferences.edit().putLong(field, value).commit();
    }


    public static void putStringDefault(Context context, String field, String value) {
        putString5(context, null, field, value);
    }

    public static void putString5(Context context, String key, String field, String value) {
        SharedPreferences preferences = getPreferences(context, key);
        preferences.edit().putString(field, value).commit();
    }

    /**
     * The methods from here down are plain aliases of the suffixed variants above.
     */
    public static boolean getBoolean(Context context, String key, String field, boolean defaultValue) {
        return getBoolean2(context, key, field, defaultValue);
    }

    public static int getInt(Context context, String key, String field, int defaultValue) {
        return getInt2(context, key, field, defaultValue);
    }

    public static long getLong(Context context, String key, String field, long defaultValue) {
        return getLong2(context, key, field, defaultValue);
    }

    public static String getString(Context context, String key, String field, String defaultValue) {
        return getStringWithDefault(context, key, field, defaultValue);
    }

    public static void putBoolean(Context context, String key, String field, boolean value) {
        putBoolean4(context, key, field, value);
    }

    public static void putInt(Context context, String key, String field, int value) {
        putInt4(context, key, field, value);
    }

    public static void putLong(Context context, String key, String field, long value) {
        putLong3(context, key, field, value);
    }

    public static void putString(Context context, String key, String field, String value) {
        putString5(context, key, field, value);
    }
}
