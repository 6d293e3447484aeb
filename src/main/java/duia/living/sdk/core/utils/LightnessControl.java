/*
 * Converts between the window's 0–1 brightness and a 0–255 scale.
 */
package duia.living.sdk.core.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Screen brightness of the player window (0-255).
 */
public class LightnessControl {

    public static int GetLightness(Activity activity) {
        float value = activity.getWindow().getAttributes().screenBrightness;
        // A negative value means the window follows the system brightness, so the middle value 127
        // is returned.
        if (value < 0) {
            return 127;
        }
        return (int) (value * 255);
    }

    public static void SetLightness(Activity activity, int lightness) {
        // Clamps first: 300 becomes 255 (1.0f) and -5 becomes 0 (0.0f).
        int value = Math.max(0, Math.min(255, lightness));
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = value / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
