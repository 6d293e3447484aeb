/*
 * Static typed get and put helpers over one private SharedPreferences file named "config". Every
 * method first opens the file into a shared static field if it is still null, so the first
 * caller's Context opens it and later Context arguments are ignored. Writes use commit, which
 * saves to disk before returning, and its success result is discarded.
 */
package app.util3;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    /**
     * The file name; changing it points every method at a different preferences file.
     */
    private static String prefName = "config";

    /**
     * Opened lazily and kept for the process lifetime. There is no lock around the null check.
     */
    private static SharedPreferences sharedPrefs;

    /**
     * Returns defValue when the key is absent. A key stored with a different type makes
     * SharedPreferences throw ClassCastException, and the same holds for the other getters.
     */
    public static boolean getBoolean(Context mContext, String key, boolean defValue) {
        if (sharedPrefs == null) {
            sharedPrefs = mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }
        return sharedPrefs.getBoolean(key, defValue);
    }

    public static int getInt(Context mContext, String key, int defValue) {
        if (sharedPrefs == null) {
            sharedPrefs = mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }
        return sharedPrefs.getInt(key, defValue);
    }

    public static long getLong(Context mContext, String key, long defValue) {
        if (sharedPrefs == null) {
            sharedPrefs = mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }
        return sharedPrefs.getLong(key, defValue);
    }

    public static String getString(Context mContext, String key, String defValue) {
        if (sharedPrefs == null) {
            sharedPrefs = mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }
        return sharedPrefs.getString(key, defValue);
    }

    public static void putBoolean(Context mContext, String key, boolean value) {
        if (sharedPrefs == null) {
            sharedPrefs = mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }
        // commit blocks the calling thread until the write finishes, so calling this on the main
        // thread stalls the UI for that time.
        sharedPrefs.edit().putBoolean(key, value).commit();
    }

    public static void putInt(Context mContext, String key, int value) {
        if (sharedPrefs == null) {
            sharedPrefs = mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }
        sharedPrefs.edit().putInt(key, value).commit();
    }


    public static void putLong(Context mContext, String key, long value) {
        if (sharedPrefs == null) {
            sharedPrefs = mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }
        sharedPrefs.edit().putLong(key, value).commit();
    }

    public static void putString(Context mContext, String key, String value) {
        if (sharedPrefs == null) {
            sharedPrefs = mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }
        sharedPrefs.edit().putString(key, value).commit();
    }
}
