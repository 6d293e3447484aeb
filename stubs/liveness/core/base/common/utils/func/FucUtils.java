// Stand-in for the liveness SDK's helpers (liveness.core.base.common.utils.func.FucUtils): pressed-state
// pictures and the settings the SDK keeps on the device.
package liveness.core.base.common.utils.func;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import liveness.core.detect.sdk.settings.LivenessSettings;

public class FucUtils {

    /** A picture that shows {@code pressedId} while pressed and {@code normalId} otherwise (0 ids are left out). */
    @SuppressWarnings("deprecation")
    public static Drawable getCornerDrawable(Context context, int pressedId, int normalId) {
        StateListDrawable drawable = new StateListDrawable();
        if (pressedId != 0) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(pressedId));
        }
        if (normalId != 0) {
            drawable.addState(new int[]{}, context.getResources().getDrawable(normalId));
        }
        return drawable;
    }

    /** A value kept in the "megvii_liveness_settings" preferences, of the default's type. */
    public static Object getParam(Context context, String key, Object defaultValue) {
        return liveness.engine.core.base.util.ColorSplitter.getPreference(context, key, defaultValue);
    }

    /** The settings kept in the "megvii_liveness_settings" preferences. */
    public static LivenessSettings getLivenessSettings(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("megvii_liveness_settings", Context.MODE_PRIVATE);
        LivenessSettings settings = new LivenessSettings();
        settings.agreementUrl = prefs.getString("agreement_url", "");
        return settings;
    }
}
