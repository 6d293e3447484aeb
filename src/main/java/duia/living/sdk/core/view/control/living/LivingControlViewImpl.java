/*
 * Adds getters for the mic, gift and PPT navigation views and a showLivingEnd hook to ControlView;
 * LivingStatusView's back, reload and consult calls come from ControlView.
 */
package duia.living.sdk.core.view.control.living;

import android.widget.ImageView;
import android.widget.LinearLayout;

import duia.living.sdk.core.view.control.ControlView;

/**
 * 直播控制播放层接口
 */
public interface LivingControlViewImpl extends ControlView {
    ImageView getUpMic();
    LinearLayout getGift();
    void showLivingEnd();
    ImageView getIvLivingPptLeftClickL();
    ImageView getIvLivingPptRightClickL();
    ImageView getIvLivingPptLocation();
}
