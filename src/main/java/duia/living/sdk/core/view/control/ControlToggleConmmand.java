/*
 * Command whose execute forwards the given ControlView to ControlAction.toggle, using the action
 * stored at construction.
 */
package duia.living.sdk.core.view.control;

public class ControlToggleConmmand implements ControlCommand {
    ControlAction controlAction;

    public ControlToggleConmmand(ControlAction controlAction) {
        this.controlAction = controlAction;
    }

    @Override
    public void execute(ControlView controlView) {
        controlAction.toggle(controlView);
    }
}
