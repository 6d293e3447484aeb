/*
 * Single-step action run against a control view; one implementation per control.
 */
package duia.living.sdk.core.view.control;

public interface ControlCommand {

    void execute(ControlView controlView);

}
