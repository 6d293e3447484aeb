/*
 * Switches the live room's status bar between hidden for landscape and a see-through bar over the
 * content for portrait.
 */
package duia.living.sdk.core.helper.common;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

/**
 * Status bar of the live room: hidden in landscape, transparent in portrait.
 */
public class LivingStatusBarHelper {

    public static void hideStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void TransparentStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        // Clears the fullscreen flag hideStatusBar set, so coming back to portrait shows the bar
        // again.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // These layout flags let the content draw under the bar, which the transparent color below
        // then leaves visible.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
