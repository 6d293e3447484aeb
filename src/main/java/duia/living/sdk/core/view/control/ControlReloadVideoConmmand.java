/*
 * Command whose execute forwards the given ControlView to ControlAction.reloadVideo, using the
 * action stored at construction.
 */
package duia.living.sdk.core.view.control;

public class ControlReloadVideoConmmand implements ControlCommand {
    ControlAction controlAction;

    public ControlReloadVideoConmmand(ControlAction controlAction) {
        this.controlAction = controlAction;
    }

    @Override
    public void execute(ControlView controlView) {
        controlAction.reloadVideo(controlView);
    }
}
