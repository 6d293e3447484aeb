// Stand-in for the carrier one-tap login SDK's preference store: keeps the OAID in the app's
// preferences.
package util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    private final SharedPreferences prefs;

    private PreferenceStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("quick_login_store", Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context);
    }

    public void saveOaid(String oaid) {
        prefs.edit().putString("oaid", oaid == null ? "" : oaid).apply();
    }

    public String getOaid() {
        return prefs.getString("oaid", "");
    }
}
