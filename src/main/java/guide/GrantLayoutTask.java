/*
 * Runnable that compacts the grant screen when the start button's top sits above the agreement
 * block's bottom, meaning they overlap. It then places the image layout below the guide title with
 * a 10 dp top margin, shrinks the image to 90 percent and asks the root layout to lay out again.
 */
package guide;

import util.DensityUtil;

import android.widget.RelativeLayout;

import com.megvii.lv5.sdk.R;
import com.megvii.lv5.sdk.detect.guide.GrantActivity;

public class GrantLayoutTask implements Runnable {
    public final GrantActivity activity;

    public GrantLayoutTask(GrantActivity grantActivityo) {
        this.activity = grantActivityo;
    }

    @Override
    public void run() {
        int bottom = this.activity.ll_megvii_user_agreement.getBottom();
        // Reads measured positions, so it must run after layout; before layout both are 0 and the
        // check fails.
        if (this.activity.button_begin_detect.getTop() < bottom) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.activity.iv_megvii_image_layout.getLayoutParams();
            // Rule 3 is RelativeLayout.BELOW.
            layoutParams.addRule(3, R.id.tv_megvii_liveness_guide_title);
            layoutParams.topMargin = DensityUtil.dpToPx(this.activity, 10.0F);
            this.activity.iv_megvii_image_layout.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.activity.iv_megvii_image.getLayoutParams();
            // Example: a width of 300 px becomes 270; fractional results are truncated.
            layoutParams2.width = (int) (((float) layoutParams2.width) * 0.9f);
            layoutParams2.height = (int) (((float) layoutParams2.height) * 0.9f);
            this.activity.iv_megvii_image.setLayoutParams(layoutParams2);
            this.activity.relativeLayout.requestLayout();
        }
    }
}
