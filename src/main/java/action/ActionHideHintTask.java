/*
 * Runnable that starts the outer activity's rotate animation on its nod tips image with 0 as the
 * last argument, reaching the activity through the handler.
 */
package action;

import com.megvii.lv5.sdk.detect.action.ActionLivenessActivity;

public class ActionHideHintTask implements Runnable {
    public final ActionLivenessActivity.HintHandler owner;

    public ActionHideHintTask(ActionLivenessActivity.HintHandler hintHandler) {
        this.owner = hintHandler;
    }

    @Override
    public void run() {
        ActionLivenessActivity.startRotateAnimation(owner.outer, owner.outer.nodTipsImage, 0);
    }
}
