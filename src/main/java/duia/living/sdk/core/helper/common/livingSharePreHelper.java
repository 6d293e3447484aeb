/*
 * Stores the live room's flags in the private "living_sdk" preferences file, which LivingUtils
 * also reads for the CC login type. Each setter writes with apply, so the write goes to disk in
 * the background.
 */
package duia.living.sdk.core.helper.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.tool_core.helper.ApplicationHolder;

/**
 * Preferences of the live room: skin state (true: day, the default), guides shown, course menu animation.
 */
public class livingSharePreHelper {

    /**
     * Same file name as LivingUtils.getCCLoginType, so both helpers share one preferences file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("living_sdk", Context.MODE_PRIVATE);
    }

    public static void setLivingSkinState(Context context, boolean day) {
        prefs(context).edit().putBoolean("living_skin_state", day).apply();
    }

    public static boolean getLivingSkinState(Context context) {
        return prefs(context).getBoolean("living_skin_state", true);
    }

    /**
     * Only ever writes true, so once the night guide is marked shown it stays marked.
     */
    public static void setLivingIfShowGuideNight(Context context) {
        prefs(context).edit().putBoolean("living_guide_night", true).apply();
    }

    public static boolean getLivingIfShowGuideNight(Context context) {
        return prefs(context).getBoolean("living_guide_night", false);
    }

    public static void setLivingIfShowGuideLight(Context context) {
        prefs(context).edit().putBoolean("living_guide_light", true).apply();
    }

    public static boolean getLivingIfShowGuideLight(Context context) {
        return prefs(context).getBoolean("living_guide_light", false);
    }

    /**
     * Takes the value, unlike the night and light guide setters, so this flag can be cleared
     * again.
     */
    public static void setLivingPPTLocationGuide(Context context, boolean shown) {
        prefs(context).edit().putBoolean("living_ppt_location_guide", shown).apply();
    }

    public static boolean getLivingPPTLocationGuide(Context context) {
        return prefs(context).getBoolean("living_ppt_location_guide", false);
    }

    /**
     * Has no context parameter and uses the application context, so it can be called from
     * anywhere.
     */
    public static void setCourseMenuAnimIsStart(boolean started) {
        prefs(ApplicationHolder.getApplication()).edit().putBoolean("course_menu_anim", started).apply();
    }

    public static boolean getCourseMenuAnimIsStart() {
        return prefs(ApplicationHolder.getApplication()).getBoolean("course_menu_anim", false);
    }
}
