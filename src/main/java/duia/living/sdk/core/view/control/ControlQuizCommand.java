/*
 * Command whose execute forwards the given ControlView to ControlAction.onQuiz, using the action
 * stored at construction.
 */
package duia.living.sdk.core.view.control;

public class ControlQuizCommand implements ControlCommand {

    ControlAction controlAction;


    public ControlQuizCommand(ControlAction controlAction) {
        this.controlAction = controlAction;
    }

    @Override
    public void execute(ControlView controlView) {
        controlAction.onQuiz(controlView);
    }
}
