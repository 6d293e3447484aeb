/*
 * Command whose execute hands the given ControlView to ControlAction.back, so the back press is
 * bound to one stored action.
 */
package duia.living.sdk.core.view.control;

/**
 * 描述:返回事件
 */
public class ControlBackConmmand implements ControlCommand {

    ControlAction controlAction;


    public ControlBackConmmand(ControlAction controlAction) {
        this.controlAction = controlAction;
    }

    @Override
    public void execute(ControlView controlView) {
        controlAction.back(controlView);
    }
}
