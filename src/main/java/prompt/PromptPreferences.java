/*
 * Reads and writes boolean prompt flags in one private preferences file. The instance is fetched
 * once from the first context passed and then reused. commit() writes synchronously and blocks the
 * caller.
 */
package prompt;

import android.content.Context;
import android.content.SharedPreferences;

public class PromptPreferences {

    private static String prefName = "duia_prompt_view";
    private static SharedPreferences preferences;

    public static boolean getPromptFlag(Context context, String key, boolean defaultValue) {
        if (preferences == null)
            preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);
    }

    public static void setPromptFlag(Context context, String key, boolean value) {
        if (preferences == null)
            preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(key, value).commit();
    }
}
