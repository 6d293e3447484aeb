/*
 * Wraps one private SharedPreferences file, named in the constructor, with typed getters that
 * return a default for a missing key and setters that write through one shared Editor.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 类描述：管理本地存储偏好设置
 */
public class PrefsHelper {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PrefsHelper(Context contex, String name) {
        prefs = contex.getSharedPreferences(name, Context.MODE_PRIVATE);
        // The Editor is made once and reused by every put method; apply() here has no pending
        // change to write.
        editor = prefs.edit();
        editor.apply();
    }

    public boolean getBoolean(String key, boolean valueDef) {
        return prefs.getBoolean(key, valueDef);
    }

    public int getInt(String key, int valueDef) {
        return prefs.getInt(key, valueDef);
    }

    /**
     * The one-argument getters read a missing long as -1 and a missing string as null.
     */
    public long getLong(String key) {
        return getLong(key, -1);
    }

    public long getLong(String key, long valueDef) {
        return prefs.getLong(key, valueDef);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String valueDef) {
        return prefs.getString(key, valueDef);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following get sees the value.
        editor.putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        editor.putString(key, value).apply();
    }

}
