/*
 * Runnable that starts the outer activity's rotate animation on its shake tips image with 1 as the
 * last argument, reaching the activity through the handler.
 */
package action;

import com.megvii.lv5.sdk.detect.action.ActionLivenessActivity;

public class ActionShowHintTask  implements Runnable {
    public final ActionLivenessActivity.HintHandler owner;

    public ActionShowHintTask(ActionLivenessActivity.HintHandler hintHandler) {
        this.owner = hintHandler;
    }

    @Override
    public void run() {
        ActionLivenessActivity.startRotateAnimation(owner.outer, owner.outer.shakeTipsImage, 1);
    }
}
