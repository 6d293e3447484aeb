/*
 * A load-more footer for the SmartRefresh layout: a centered row holding a status label and a
 * spinning loading view, both driven by the layout's callbacks. onStateChanged sets the label for
 * the pull, release and loading states. onStartAnimator starts the spinner, and onFinish stops it
 * and shows the finish text. The noMoreData flag, set through setNoMoreData, overrides all of
 * these so that the no-more text stays. In FixedBehind style the footer also lends its own
 * background to the whole layout, from release until the state returns to None, and the
 * pendingRestore runnable later puts the old background back.
 */
package com.evdanix.tool_core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.scwang.smartrefresh.layout.R;

import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import com.scwang.smartrefresh.layout.util.DensityUtil;

public class RefreshFooter extends LinearLayout implements com.scwang.smartrefresh.layout.api.RefreshFooter {
    /**
     * The label texts are static and public, so a new value applies to every instance: textPullUp
     * at construction, and each text the next time it is shown.
     */
    public static String textPullUp = "上拉加载更多";
    public static String textRelease = "释放立即加载";
    public static String textLoading = "正在努力为您加载";
    public static String textFinish = "加载完成";
    public static String textNoMore = "全部加载完成";
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;//决定显示方式
    private TextView textView;
    /**
     * Holds the layout's saved background while the footer's own background is swapped in; null
     * means there is nothing to restore.
     */
    private Runnable pendingRestore;
    private RefreshFotterLoadingView loadingView;
    /**
     * While true, state changes no longer touch the label and the spinner stays hidden.
     */
    private boolean noMoreData = false;

    public RefreshFooter(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public RefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public RefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        new DensityUtil();
        setGravity(Gravity.CENTER);
        setMinimumHeight(DensityUtil.dp2px(60));

        textView = new AppCompatTextView(context);
        textView.setTextColor(0xff666666);
        textView.setTextSize(16);
        textView.setText(textPullUp);
        addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        loadingView = new RefreshFotterLoadingView(context);
        LinearLayout.LayoutParams lpArrow = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpArrow.gravity = Gravity.CENTER_VERTICAL;
        lpArrow.leftMargin = DensityUtil.dp2px(10);
        addView(loadingView, lpArrow);

        // In the layout editor the loading view stays visible so previews show it; at run time it
        // stays hidden until loading starts.
        if (!isInEditMode()) {
            loadingView.setVisibility(View.GONE);
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsFooter);
        // The style is read before any color is applied because setPrimaryColors only acts in
        // FixedBehind style. The attribute holds an index into SpinnerStyle.values and defaults to
        // Translate's ordinal.
        spinnerStyle = SpinnerStyle.values[ta.getInt(R.styleable.ClassicsFooter_srlClassicsSpinnerStyle, spinnerStyle.ordinal)];
        if (ta.hasValue(R.styleable.ClassicsFooter_srlPrimaryColor)) {
            int accentColor;
            if (ta.hasValue(R.styleable.ClassicsFooter_srlAccentColor)) {
                accentColor = ta.getColor(R.styleable.ClassicsFooter_srlAccentColor, 0);
                setPrimaryColors(ta.getColor(R.styleable.ClassicsFooter_srlPrimaryColor, 0), accentColor);
            } else {
                setPrimaryColors(ta.getColor(R.styleable.ClassicsFooter_srlPrimaryColor, 0));
            }
        } else if (ta.hasValue(R.styleable.ClassicsFooter_srlAccentColor)) {
            setPrimaryColors(0, ta.getColor(R.styleable.ClassicsFooter_srlAccentColor, 0));
        }
        ta.recycle();
    }

    private void overrideLayoutBackground(final RefreshLayout refreshLayout) {
        // The null check keeps a second ReleaseToLoad from saving the footer's own background as
        // the one to restore.
        if (pendingRestore == null && spinnerStyle == SpinnerStyle.FixedBehind) {
            pendingRestore = new Runnable() {
                // Captured when the runnable is created, before the swap below replaces it.
                Drawable drawable = refreshLayout.getLayout().getBackground();

                @Override
                public void run() {
                    refreshLayout.getLayout().setBackgroundDrawable(drawable);
                }
            };
            refreshLayout.getLayout().setBackgroundDrawable(getBackground());
        }
    }

    /**
     * Clearing the field lets the next release swap the background again.
     */
    private void runPendingRestore() {
        if (pendingRestore != null) {
            pendingRestore.run();
            pendingRestore = null;
        }
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // With no more data nothing is stopped and 0 is returned, so the no-more text stays and no
        // extra delay is asked for.
        if (noMoreData) {
            return 0;
        } else {
            loadingView.stopLoading();
            loadingView.setVisibility(View.GONE);
            textView.setText(textFinish);
            return 500;//延迟500毫秒之后再弹回
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (!noMoreData) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startLoading();
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Only a real change resets the spinner and the label; the result is true either way.
        if (this.noMoreData != noMoreData) {
            loadingView.stopLoading();
            loadingView.setVisibility(View.GONE);
            this.noMoreData = noMoreData;
            if (noMoreData) {
                textView.setText(textNoMore);
            } else
                textView.setText(textPullUp);
        }
        return true;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // While no more data is flagged, state changes leave the text alone; only a return to None
        // restores the background.
        if (noMoreData) {
            if (newState == RefreshState.None) {
                runPendingRestore();
            }
            return;
        }
        // Any state not listed here leaves the label unchanged.
        switch (newState) {
            case None:
                runPendingRestore();
                break;
            case PullUpToLoad:
                textView.setText(textPullUp);
                break;
            case Loading:
                textView.setText(textLoading);
                break;
            case ReleaseToLoad:
                textView.setText(textRelease);
                overrideLayoutBackground(refreshLayout);
                break;
        }
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // Two colors set the background and the text. With one color the text becomes white,
        // unless the background is exactly 0xffffffff, in which case it becomes 0xff666666:
        // 0xff3366cc gives white text.
        if (spinnerStyle == SpinnerStyle.FixedBehind) {//只有此显示方式才能更改主题颜色
            if (colors.length > 1) {
                setBackgroundColor(colors[0]);
                textView.setTextColor(colors[1]);
            } else if (colors.length > 0) {
                setBackgroundColor(colors[0]);
                textView.setTextColor(colors[0] == 0xffffffff ? 0xff666666 : 0xffffffff);
            }
        }
    }
}
