/*
 * Reads and writes booleans in a private SharedPreferences file named by the caller, reusing one
 * Editor made in the constructor.
 */
package app.slide;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PrefsStore(Context ctx, String name) {
        prefs = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.apply();
    }

    public boolean readBoolean(String key,boolean defValue){
        return prefs.getBoolean(key,defValue);
    }

    /**
     * apply() writes to disk in the background; readBoolean sees the new value at once from
     * memory.
     */
    public void writeBoolean(String key,boolean value){
        editor.putBoolean(key,value).apply();
    }
}
