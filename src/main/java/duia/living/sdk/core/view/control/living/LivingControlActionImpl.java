/*
 * Extends ControlAction with upMic and gift, which take the living-specific LivingControlViewImpl;
 * LivingControlAction implements both.
 */
package duia.living.sdk.core.view.control.living;

import duia.living.sdk.core.view.control.ControlAction;

//直播控制播放层Action接口
public interface LivingControlActionImpl extends ControlAction{
    void upMic(LivingControlViewImpl livingControlView);
    void gift(LivingControlViewImpl livingControlView);
}
