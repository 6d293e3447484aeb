/*
 * Command whose execute forwards the given ControlView to ControlAction.danmaku, using the action
 * stored at construction.
 */
package duia.living.sdk.core.view.control;

public class ControlDanmakuConmmand implements ControlCommand {
    ControlAction controlAction;

    public ControlDanmakuConmmand(ControlAction controlAction) {
        this.controlAction = controlAction;
    }

    @Override
    public void execute(ControlView controlView) {
        controlAction.danmaku(controlView);
    }
}
