/*
 * Command whose execute forwards the given ControlView to ControlAction.consult, using the action
 * stored at construction.
 */
package duia.living.sdk.core.view.control;

public class ControlConsultConmmand implements ControlCommand {

    ControlAction controlAction;

    public ControlConsultConmmand(ControlAction controlAction) {
        this.controlAction = controlAction;
    }

    @Override
    public void execute(ControlView controlView) {
        controlAction.consult(controlView);
    }
}
