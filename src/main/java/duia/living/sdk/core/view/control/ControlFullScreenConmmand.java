/*
 * Command whose execute forwards the given ControlView to ControlAction.fullScreen, using the
 * action stored at construction.
 */
package duia.living.sdk.core.view.control;

public class ControlFullScreenConmmand implements ControlCommand {
    ControlAction controlAction;

    public ControlFullScreenConmmand(ControlAction controlAction) {
        this.controlAction = controlAction;
    }

    @Override
    public void execute(ControlView controlView) {
        controlAction.fullScreen(controlView);
    }
}
