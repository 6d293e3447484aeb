/*
 * Animator update listener that turns each animated value into a blend strength and sends it to
 * the native blur handle; the activity argument is not kept.
 */
package action;

import android.animation.ValueAnimator;

import liveness.engine.core.base.render.BlurHandles.BlurHandleHolder;

import com.megvii.lv5.lib.jni.MegBlur;
import com.megvii.lv5.sdk.detect.action.ActionLivenessActivity;

public class BlendAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public BlendAnimListener(ActionLivenessActivity _activity) {
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Inverts and rescales the animated float: 0 gives 0.285 + 0.085 = 0.37, and 1 gives
        // 0.085, so strength falls as the value rises.
        float value = ((1.0F - ((Float) valueAnimator.getAnimatedValue()).floatValue()) * 0.285F) + 0.085F;
        long handle = BlurHandleHolder.handles.handleHolder.handle;
        if (handle != 0L) {
            MegBlur.nativeSetBlendStrength(handle, value);
        }
    }
}
