/*
 * Animator update listener that maps the animated value onto the range given at construction and
 * sends the result as progress to the native snake handle, doing nothing while that handle is
 * zero.
 */
package action;

import android.animation.ValueAnimator;

import liveness.engine.core.base.render.SnakeHandles.SnakeHandleHolder;

import com.megvii.lv5.lib.jni.MegSnake;
import com.megvii.lv5.sdk.detect.action.ActionLivenessActivity;

public class ProgressAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final float from;
    public final float to;

    public ProgressAnimListener(ActionLivenessActivity activityLiveness, float from, float to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float progress = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // Linear interpolation: with from 0.2, to 0.6 and value 0.5, progress is 0.5 * 0.4 + 0.2 =
        // 0.4.
        float vv = progress * (this.to - this.from) + this.from;
        long handle = SnakeHandleHolder.handles.handleHolder.handle;
        if (handle != 0L) {
            MegSnake.nativeSetProgress(handle, vv);
        }
    }
}
