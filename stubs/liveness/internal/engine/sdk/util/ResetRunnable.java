// Stand-in for the liveness SDK's prompt animation reset step: the prompt picture is cleared.
package liveness.internal.engine.sdk.util;

public class ResetRunnable implements Runnable {
    private final AnimationHelper helper;

    public ResetRunnable(AnimationHelper helper) {
        this.helper = helper;
    }

    public void run() {
        helper.imageView.setImageDrawable(null);
    }
}
