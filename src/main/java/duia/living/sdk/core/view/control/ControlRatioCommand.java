/*
 * Command whose execute forwards the given ControlView to ControlAction.onRatio, using the action
 * stored at construction.
 */
package duia.living.sdk.core.view.control;

public class ControlRatioCommand implements ControlCommand {
    ControlAction controlAction;

    public ControlRatioCommand(ControlAction controlAction) {
        this.controlAction = controlAction;
    }

    @Override
    public void execute(ControlView controlView) {
        controlAction.onRatio(controlView);
    }
}
