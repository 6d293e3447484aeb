/*
 * Shows three aspect-ratio choices for the recorded player and remembers the chosen one in
 * preferences. A tap stores the choice (1, 2 or 3) under "ppt_stretch_ratio" in the
 * "duia_living_markTime" preferences and reports the same number through the control view's action
 * callback. updataView then reads the stored value back to highlight the matching option, and the
 * function layout is hidden. setRecordControlView must be called before the user can tap, because
 * onClick uses that view's callback without checking it.
 */
package duia.living.sdk.core.functionview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdanix.tool_core.helper.ApplicationHolder;
import com.gyf.immersionbar.ImmersionBar;

import duia.living.sdk.R;
import duia.living.sdk.core.utils.ToolUtils;
import duia.living.sdk.core.view.control.ControlView;

import app.util.CommonUtils2;
import app.util.PrefsHelper;

import androidx.core.content.ContextCompat;

public class RatioView extends FrameLayout implements View.OnClickListener {

    /**
     * Ratio 1 (also the fallback when nothing is saved)
     */
    private TextView tv_record_l_defult;
    /**
     * Ratio 2
     */
    private TextView tv_record_l_stretch;
    /**
     * Ratio 3
     */
    private TextView mTv_record_l_allScreen;

    PrefsHelper spUtils;
    protected ImmersionBar mImmersionBar;
    private ControlView mRecordControlView;
    private Context context;

    public RatioView(@NonNull Context context) {
        super(context);
        initView(context);

    }


    public RatioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RatioView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // The helper is created before updataView runs at the end of initView, because updataView
        // reads the stored ratio from it.
        spUtils = new PrefsHelper(context, "duia_living_markTime");
        View inflate = LayoutInflater.from(context).inflate(R.layout.lv_layout_record_l_ratio, this);
        mTv_record_l_allScreen = inflate.findViewById(R.id.tv_record_l_allScreen);
        tv_record_l_stretch = inflate.findViewById(R.id.tv_record_l_stretch);
        tv_record_l_defult = inflate.findViewById(R.id.tv_record_l_defult);

        mTv_record_l_allScreen.setOnClickListener(this);
        tv_record_l_stretch.setOnClickListener(this);
        tv_record_l_defult.setOnClickListener(this);


        updataView();
    }

    /**
     * Puts an option back to its unselected look: no drawables and white text.
     */
    private void resetDrawable(TextView textView) {
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        textView.setTextColor(CommonUtils2.getDimen(R.color.cl_ffffff));
    }

    /**
     * Marks the selected option with green text and a dot drawable below it.
     */
    private void setDrawable(TextView textView) {
        textView.setTextColor(ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.lv_cl_47c88a));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ApplicationHolder.getApplication().getResources().getDrawable(R.drawable.ly_drawble_beisu_point));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int checkeTemp = 0;
        // Recreates the preferences helper if it is missing, so the choice can still be saved.
        if (!ToolUtils.NonNull(spUtils)) {
            spUtils = new PrefsHelper(context, "duia_living_markTime");
        }
        // Each option saves its number before notifying the callback, so the updataView call below
        // reads the new choice back from preferences and highlights it.
        if (R.id.tv_record_l_defult == id) {
            checkeTemp = 1;
            if (ToolUtils.NonNull(spUtils)) {
                spUtils.putInt("ppt_stretch_ratio", checkeTemp);
            }
            mRecordControlView.getActionCallBack().onRatio(1);
        } else if (R.id.tv_record_l_stretch == id) {
            checkeTemp = 2;
            if (ToolUtils.NonNull(spUtils)) {
                spUtils.putInt("ppt_stretch_ratio", checkeTemp);
            }
            mRecordControlView.getActionCallBack().onRatio(2);
        } else if (R.id.tv_record_l_allScreen == id) {
            checkeTemp = 3;
            if (ToolUtils.NonNull(spUtils)) {
                spUtils.putInt("ppt_stretch_ratio", checkeTemp);
            }
            mRecordControlView.getActionCallBack().onRatio(3);
        }

        // Refreshes the highlight before hiding, so the panel shows the new choice the next time
        // it opens.
        updataView();
        if (mRecordControlView != null) {
            mRecordControlView.hideFunctionLayout();
        }
    }

    public void setRecordControlView(ControlView mRecordControlView) {
        this.mRecordControlView = mRecordControlView;
    }

    /**
     * All three options are reset first and exactly one is then highlighted, so no earlier
     * selection stays marked. A missing value (-1) or any number other than 1 to 3 falls back to
     * the first option.
     */
    public void updataView() {
        resetDrawable(tv_record_l_stretch);
        resetDrawable(mTv_record_l_allScreen);
        resetDrawable(tv_record_l_defult);
        int checkpos = spUtils.getInt("ppt_stretch_ratio", -1);
        TextView checkview = null;

        switch (checkpos) {
            case 1:
                checkview = tv_record_l_defult;
                break;
            case 2:
                checkview = tv_record_l_stretch;
                break;
            case 3:
                checkview = mTv_record_l_allScreen;
                break;
            default:
                checkview = tv_record_l_defult;
                break;
        }
        setDrawable(checkview);
    }
}
