// Stand-in for the liveness SDK's colour helper: a packed ARGB colour split into its red, green, blue
// and alpha parts (0-255), the order in which the native effects take them; also the small file,
// preference and window helpers of its detection screens.
package liveness.engine.core.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import liveness.core.base.common.utils.func.FucUtils;
import liveness.core.detect.sdk.settings.LivenessSettings;

public class ColorSplitter {

    public static int[] toComponents(int color) {
        return new int[]{Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color)};
    }

    public static int[] splitColor(int color) {
        return toComponents(color);
    }

    /** A value kept in the "megvii_liveness_settings" preferences, of the default's type. */
    public static Object getPreference(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences("megvii_liveness_settings", Context.MODE_PRIVATE);
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        }
        if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        }
        return prefs.getString(key, String.valueOf(defaultValue));
    }

    public static String getBizToken(Context context) {
        return (String) getPreference(context, "megvii_liveness_biz_token", "");
    }

    public static LivenessSettings loadSettings(Context context) {
        return FucUtils.getLivenessSettings(context);
    }

    public static LivenessSettings getSettings(Context context) {
        return loadSettings(context);
    }

    /** The file's bytes, null when it cannot be read. */
    public static byte[] readFile(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] Base64Compat(File file) {
        return readFile(file);
    }

    public static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDir(file);
            }
        }
        dir.delete();
    }

    /** Full screen: the system bars are hidden. */
    public static void hideSystemUi(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void applyScreenSettings(Activity activity) {
        hideSystemUi(activity);
    }
}
