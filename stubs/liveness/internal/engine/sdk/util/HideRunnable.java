// Stand-in for the liveness SDK's prompt animation hide step.
package liveness.internal.engine.sdk.util;

import android.view.View;

public class HideRunnable implements Runnable {
    private final AnimationHelper helper;

    public HideRunnable(AnimationHelper helper) {
        this.helper = helper;
    }

    public void run() {
        helper.imageView.setVisibility(View.GONE);
    }
}
