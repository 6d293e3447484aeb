// Stand-in for the liveness SDK's head-tip animation listener: does nothing on the animation's events.
package liveness.internal.engine.sdk.detect.action;

import android.view.animation.Animation;

import com.megvii.lv5.sdk.detect.action.ActionLivenessActivity;

public class RotateListener implements Animation.AnimationListener {
    public RotateListener(ActionLivenessActivity activity) {
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
