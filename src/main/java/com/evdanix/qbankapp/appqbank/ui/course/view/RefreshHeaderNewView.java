/*
 * Supplies a pull-to-refresh header for SmartRefreshLayout, built in code as a ConstraintLayout
 * with a state image on top and a circular loading view below it. The refresh layout drives it
 * through callbacks. onStateChanged records the tracked state and swaps the image. onMoving passes
 * drag progress to the circle only while the user drags outside a refresh. onStartAnimator
 * switches to the loading image.
 */
package com.evdanix.qbankapp.appqbank.ui.course.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.CommonUtils2;

import com.evdanix.cyleria.view.CircleRefreshView;
import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.tool_core.helper.FrescoImageHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

@SuppressLint("RestrictedApi")
public class RefreshHeaderNewView extends ConstraintLayout implements RefreshHeader {

    /**
     * This is the default when the XML gives no srlClassicsSpinnerStyle; initViews overwrites it
     * with the attribute value.
     */
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;

    /**
     * Only onStateChanged sets this, and only for three states, so it keeps the last of those
     * (null before the first) through None and other states.
     */
    private RefreshState refreshState;

    private SimpleDraweeView stateView;

    private CircleRefreshView loadingView;

    public RefreshHeaderNewView(Context context) {
        super(context);
        initViews(context, null, 0);
    }

    /**
     * attrs is null when built from code; obtainStyledAttributes then returns defaults, so the
     * spinner style stays Translate.
     */
    public RefreshHeaderNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs, 0);
    }

    public RefreshHeaderNewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs, defStyle);
    }


    private void initViews(Context context, AttributeSet attrs, int defStyle) {
        //初始化头部布局
        setId(R.id.ai_refresh_header_view);

        //箭头构建
        stateView = new SimpleDraweeView(context);
        // The ids must be set before the constraints below refer to them, since the load area is
        // placed by topToBottom of this id.
        stateView.setId(R.id.ai_dv_refresh_state);

        loadingView = new CircleRefreshView(context, R.color.cl_ffffff);
        loadingView.setId(R.id.ai_crv_refresh_load);

        View view=new View(context);
        //箭头约束
        LayoutParams arrowLayoutParams = new LayoutParams(CommonUtils2.dp2px(45.0F), CommonUtils2.dp2px(39.0F));
        // The 45x39dp state image is pinned to the header's top and centred by constraining both
        // its left and right edges to the parent.
        arrowLayoutParams.topToTop = R.id.ai_refresh_header_view;
        arrowLayoutParams.leftToLeft = R.id.ai_refresh_header_view;
        arrowLayoutParams.rightToRight = R.id.ai_refresh_header_view;

        //菊花约束
        LayoutParams loadLayoutParams = new LayoutParams(CommonUtils2.dp2px(45.0F), CommonUtils2.dp2px(30.0F));
        // The 45x30dp load area sits directly under the state image, centred the same way.
        loadLayoutParams.topToBottom = R.id.ai_dv_refresh_state;
        loadLayoutParams.leftToLeft = R.id.ai_refresh_header_view;
        loadLayoutParams.rightToRight = R.id.ai_refresh_header_view;

        addView(stateView, arrowLayoutParams);

        // The loading view gets a copy of the params, so it and the plain view added next each
        // hold their own object; the two overlap in the same area.
        addView(loadingView, new LayoutParams(loadLayoutParams));
        addView(view, loadLayoutParams);

        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsHeader);
        // The stored int is used as an index into SpinnerStyle.values, so it must be a valid
        // ordinal; the default is the current style's ordinal.
        spinnerStyle = SpinnerStyle.values[ta.getInt(R.styleable.ClassicsHeader_srlClassicsSpinnerStyle, spinnerStyle.ordinal)];
        ta.recycle();
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is off, so the empty onHorizontalDrag below is not expected to do work.
        return false;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // percent grows from 0 as the header is pulled and can pass 1 past header height, so value
        // falls: percent 0.25 gives 0.75, percent 1.2 gives -0.2.
        float value = 1f - percent;
        // While refreshing, drag moves leave the circle's percent unchanged.
        if (isDragging && refreshState != RefreshState.Refreshing)
            loadingView.setPercent(value);

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        FrescoImageHelper.loadResourceImage(stateView, R.drawable.aqbank_ic_refresh_loading);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
      // Returning 0 asks the layout for no extra delay before it retracts the header after
      // finishing.
      return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            // None changes neither the image nor refreshState, so the last picture stays shown.
            case None:
                break;
            case PullDownToRefresh:
                refreshState = RefreshState.PullDownToRefresh;
                FrescoImageHelper.loadImage(stateView, R.drawable.ai_v489_ic_refresh_push_bg);
                break;
            case Refreshing:
                refreshState = RefreshState.Refreshing;
                FrescoImageHelper.loadResourceImage(stateView, R.drawable.aqbank_ic_refresh_loading);
                break;
            case ReleaseToRefresh:
                refreshState = RefreshState.ReleaseToRefresh;
                FrescoImageHelper.loadImage(stateView, R.drawable.ai_v489_ic_refresh_ready);
                break;
            default:
                break;
        }
    }
}
