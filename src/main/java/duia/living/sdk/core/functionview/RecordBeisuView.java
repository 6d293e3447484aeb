/*
 * Picks the replay speed. The constructor inflates the layout, wires the five speed labels to this
 * view and marks the stored speed. A click sends that speed to the control view's callback, stores
 * it in the shared constant, repaints the marks and closes the function panel.
 * setRecordControlView must be called before clicks can reach the replay.
 */
package duia.living.sdk.core.functionview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import duia.living.sdk.R;
import duia.living.sdk.core.constant.LivingConstant;
import duia.living.sdk.core.view.control.record.RecordControlCallBack;
import duia.living.sdk.core.view.control.record.RecordControlView;

/**
 * Landscape picker of the replay speed (1.0x to 2.0x) in the control layer's function area: the
 * speed in use is marked; a choice goes to the replay's callback, is kept in
 * {@link LivingConstant#current_speed} and closes the panel.
 */
public class RecordBeisuView extends FrameLayout implements View.OnClickListener {

    /**
     * Indexes line up with speedViews: SPEEDS[i] is the speed of label i, from 1.0x at index 0 to
     * 2.0x at index 4.
     */
    private static final float[] SPEEDS = {1.0f, 1.25f, 1.5f, 1.75f, 2.0f};
    private final TextView[] speedViews = new TextView[SPEEDS.length];
    private RecordControlView mRecordControlView;

    public RecordBeisuView(@NonNull Context context) {
        super(context);
        // Inflating with this view as root attaches the layout directly, so the returned view is
        // this frame itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.lv_layout_record_l_beisu, this);
        speedViews[0] = inflate.findViewById(R.id.tv_record_l_speed_100);
        speedViews[1] = inflate.findViewById(R.id.tv_record_l_speed_125);
        speedViews[2] = inflate.findViewById(R.id.tv_record_l_speed_150);
        speedViews[3] = inflate.findViewById(R.id.tv_record_l_speed_175);
        speedViews[4] = inflate.findViewById(R.id.tv_record_l_speed_200);
        for (TextView tv : speedViews) {
            tv.setOnClickListener(this);
        }
        // Run once at construction so a panel opened mid-replay already marks the speed kept from
        // an earlier choice.
        updataView();
    }

    public void setRecordControlView(RecordControlView recordControlView) {
        this.mRecordControlView = recordControlView;
    }

    public void updataView() {
        for (int i = 0; i < SPEEDS.length; i++) {
            // Exact float comparison marks a label only when current_speed holds one of these
            // exact values; any other value leaves every label white and unselected.
            boolean current = LivingConstant.current_speed == SPEEDS[i];
            speedViews[i].setTextColor(ContextCompat.getColor(getContext(),
                    current ? R.color.lv_cl_47c88a : R.color.cl_ffffff));
            speedViews[i].setSelected(current);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < SPEEDS.length; i++) {
            if (v == speedViews[i]) {
                // The replay is told only when the control view's action callback is a
                // RecordControlCallBack; otherwise the speed is still stored below.
                if (mRecordControlView != null && mRecordControlView.getActionCallBack() instanceof RecordControlCallBack) {
                    ((RecordControlCallBack) mRecordControlView.getActionCallBack()).changeBeisu(SPEEDS[i]);
                }
                LivingConstant.current_speed = SPEEDS[i];
            }
        }
        // Runs after any click, so the marks follow the new speed and the panel closes even when
        // no label matched.
        updataView();
        if (mRecordControlView != null) {
            mRecordControlView.hideFunctionLayout();
        }
    }
}
