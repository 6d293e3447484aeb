package duia.living.sdk.core.helper.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.tool_core.helper.ApplicationHolder;

/**
 * Online switches of the live room kept on the device: whether the "aura" effect around the online
 * count runs and how many seconds apart (off unless the online configuration turned it on).
 */
public class LivingOnlineHelper {

    private static final String PREFS = "living_online_config";
    public static final String KEY_AURA_OPEN = "livingAuraIsOpen";
    public static final String KEY_AURA_TIME = "livingAuraTime";
    private static final int DEFAULT_AURA_SECONDS = 60;

    private LivingOnlineHelper() {
    }

    private static SharedPreferences prefs() {
        return ApplicationHolder.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getLivingAuraIsOpen() {
        return prefs().getBoolean(KEY_AURA_OPEN, false);
    }

    /** Seconds between two auras (at least 1). */
    public static int getLivingAuraTime() {
        return Math.max(1, prefs().getInt(KEY_AURA_TIME, DEFAULT_AURA_SECONDS));
    }

    /** Kept when the online configuration arrives. */
    public static void setLivingAura(boolean open, int seconds) {
        prefs().edit().putBoolean(KEY_AURA_OPEN, open).putInt(KEY_AURA_TIME, seconds).apply();
    }
}
