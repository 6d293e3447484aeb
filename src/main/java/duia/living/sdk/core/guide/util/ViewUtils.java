/*
 * Shows or hides a view with an alpha animation, or at once when the duration is zero or negative.
 */
package duia.living.sdk.core.guide.util;

import android.view.View;

/**
 * Fade a view in or out (duration in ms; 0 shows/hides at once).
 */
public class ViewUtils {

    public static void fadeIn(View view, long duration) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        if (duration <= 0) {
            view.setAlpha(1f);
            return;
        }
        // Starting from 0 makes the fade visible even when the view was left fully opaque.
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(duration).start();
    }

    public static void fadeOut(final View view, long duration) {
        if (view == null) {
            return;
        }
        if (duration <= 0) {
            view.setVisibility(View.GONE);
            return;
        }
        view.animate().alpha(0f).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                // Alpha is reset after hiding so a later plain VISIBLE shows the view opaque
                // instead of invisible.
                view.setAlpha(1f);
            }
        }).start();
    }
}
