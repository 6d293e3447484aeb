package duia.living.sdk.core.helper.common;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes the player area and its control layer for the current orientation: 16:9 under the top in
 * portrait, the whole screen in landscape.
 */
public class LivingScreenToggleHelper {

    public static void screenToggle(View control, View main) {
        int width = DensityHelper.getWindow_W();
        int height = LivingUtils.isPortrait() ? width * 9 / 16 : ViewGroup.LayoutParams.MATCH_PARENT;
        resize(control, height);
        resize(main, height);
    }

    private static void resize(View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = height;
        view.setLayoutParams(params);
    }
}
