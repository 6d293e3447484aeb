/*
 * Command that passes a control-bar click to the gift handler of a LivingControlAction.
 */
package duia.living.sdk.core.view.control;

import duia.living.sdk.core.view.control.living.LivingControlAction;
import duia.living.sdk.core.view.control.living.LivingControlViewImpl;

public class ControlGiftCommand implements ControlCommand {

    LivingControlAction controlAction;


    public ControlGiftCommand(LivingControlAction controlAction) {
        this.controlAction = controlAction;
    }

    @Override
    public void execute(ControlView controlView) {
        // The cast requires execute to get a LivingControlViewImpl; any other ControlView raises
        // ClassCastException.
        controlAction.gift((LivingControlViewImpl)controlView);
    }
}
