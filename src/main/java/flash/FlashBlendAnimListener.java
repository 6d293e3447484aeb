/*
 * Animator update listener for the flash activity that turns each animated value into a blend
 * strength and sends it to the native blur handle when one exists.
 */
package flash;

import android.animation.ValueAnimator;

import liveness.engine.core.base.render.BlurHandles.BlurHandleHolder;

import com.megvii.lv5.lib.jni.MegBlur;
import com.megvii.lv5.sdk.detect.color.FlashLivenessActivity;

public class FlashBlendAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public FlashBlendAnimListener(FlashLivenessActivity flashLivenessActivity) {
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Same mapping as the action blend listener: value 0 gives 0.37, value 1 gives 0.085, and
        // 0.5 gives 0.2275.
        float blend = (0.285F * (1.0F - ((Float) valueAnimator.getAnimatedValue()).floatValue())) + 0.085F;
        long handle = BlurHandleHolder.handles.handleHolder.handle;
        if (handle != 0L) {
            MegBlur.nativeSetBlendStrength(handle, blend);
        }
    }
}
