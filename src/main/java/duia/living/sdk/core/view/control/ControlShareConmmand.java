/*
 * Command whose execute forwards the given ControlView to ControlAction.share, using the action
 * stored at construction.
 */
package duia.living.sdk.core.view.control;

public class ControlShareConmmand implements ControlCommand {
    ControlAction controlAction;

    public ControlShareConmmand(ControlAction controlAction) {
        this.controlAction = controlAction;
    }

    @Override
    public void execute(ControlView controlView) {
        controlAction.share(controlView);
    }
}
