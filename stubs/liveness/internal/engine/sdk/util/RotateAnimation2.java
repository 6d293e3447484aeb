// Stand-in for the liveness SDK's head-tip animation: a plain rotation from one angle to the other.
package liveness.internal.engine.sdk.util;

import android.content.Context;
import android.view.animation.RotateAnimation;

public class RotateAnimation2 extends RotateAnimation {
    public RotateAnimation2(Context context, float from, float to, float pivotX, float pivotY, float depth, boolean reverse, int mode) {
        super(from, to, pivotX, pivotY);
    }
}
