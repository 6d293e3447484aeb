/*
 * Command whose execute forwards the given ControlView to ControlAction.showFloatWindow, using the
 * action stored at construction.
 */
package duia.living.sdk.core.view.control;

public class ControlFloatWindowCommand implements ControlCommand {
    ControlAction controlAction;

    public ControlFloatWindowCommand(ControlAction controlAction) {
        this.controlAction = controlAction;
    }

    @Override
    public void execute(ControlView controlView) {
        controlAction.showFloatWindow(controlView);
    }
}
