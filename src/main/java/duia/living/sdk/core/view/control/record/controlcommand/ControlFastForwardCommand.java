/*
 * Holds the replay action given at construction and, on execute, calls its fastForward with the
 * view cast to RecordControlViewImpl. The cast throws ClassCastException for any other
 * ControlView, so only the replay control view may run it.
 */
package duia.living.sdk.core.view.control.record.controlcommand;

import duia.living.sdk.core.view.control.ControlCommand;
import duia.living.sdk.core.view.control.ControlView;
import duia.living.sdk.core.view.control.record.RecordControlActionImpl;
import duia.living.sdk.core.view.control.record.RecordControlViewImpl;

/**
 * Replay control command: hands the click to the replay action's {@code fastForward}.
 */
public class ControlFastForwardCommand implements ControlCommand {

    RecordControlActionImpl controlAction;

    public ControlFastForwardCommand(RecordControlActionImpl controlAction) {
        this.controlAction = controlAction;
    }

    @Override
    public void execute(ControlView controlView) {
        controlAction.fastForward((RecordControlViewImpl) controlView);
    }
}
