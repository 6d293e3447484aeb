// Stand-in for the liveness SDK's prompt animation switch: shows the given animation at height y.
package liveness.internal.engine.sdk.util;

import android.graphics.drawable.AnimationDrawable;

public class DrawableUpdater implements Runnable {
    private final AnimationHelper helper;
    private final AnimationDrawable drawable;
    private final float y;

    public DrawableUpdater(AnimationHelper helper, AnimationDrawable drawable, float y) {
        this.helper = helper;
        this.drawable = drawable;
        this.y = y;
    }

    public void run() {
        helper.imageView.setImageDrawable(drawable);
        helper.imageView.setY(y);
        if (drawable != null) {
            drawable.start();
        }
    }
}
