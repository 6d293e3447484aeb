/*
 * Wraps one named private SharedPreferences file for int reads and writes.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 轻量封装。
 *
 * <p>以 int 值存取偏好设置，外部调用无需手动管理 Editor。
 */
public class PrefsHelper {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PrefsHelper(Context context, String prefsName) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // One Editor is kept for the object's lifetime and each putInt applies through it, writing
        // to memory at once and to disk asynchronously.
        editor = prefs.edit();
        editor.apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value).apply();
    }

}
