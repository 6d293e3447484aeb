/*
 * Popup window that lists options through GuideOptionAdapter and reports the one tapped. The
 * constructor runs initViews, which inflates the layout and wires the list, before initWindow
 * attaches that layout as the window content, so this order has to stay. A tap dismisses the popup
 * and passes the option and its position to OptionSelectListener 400 ms later. Every dismissal
 * ramps the host activity's window alpha from 0.6 back to 1.0.
 */
package com.evdanix.guide.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.guide.R;
import com.evdanix.guide.bean.GuideTotalBean;

import app.guide.GuideOptionAdapter;

public class GuidePopupWindow extends PopupWindow {
    //activity     context
    private Activity activity = null;
    // 整个popupwindow布局view
    private View contentView = null;
    //回调监听
    private OptionSelectListener listener = null;

    private TextView tvCnDesc = null;
    private TextView tvEnDesc = null;
    private RecyclerView categoryList = null;
    //屏幕宽度
    private int screenWidth = 0;
    private GuideOptionAdapter adapter = null;

    public GuidePopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuidePopupWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
        initWindow();
    }


    private void initViews(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException; the Activity
        // supplies the window manager and window attributes used in initWindow.
        activity = (Activity) context;

        // Inflated with no parent view, since the popup window becomes its container in
        // initWindow.
        contentView = LayoutInflater.from(context).inflate(R.layout.guide_sku_popup_bg, null);
        tvCnDesc = contentView.findViewById(R.id.tv_cn_desc);
        tvEnDesc = contentView.findViewById(R.id.tv_en_desc);
        categoryList = contentView.findViewById(R.id.rv_category);
        categoryList.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new GuideOptionAdapter(context);
        adapter.setOnOptionClickListener(new GuideOptionAdapter.OnOptionClickListener() {
            @Override
            public void onOptionClick(final GuideTotalBean.OptionsBean option, final int position) {
                // The selection is reported 400 ms after the click, while dismiss runs at once, so
                // the popup's exit animation starts first. If listener is not set by then, nothing
                // is reported.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onOptionSelected(option,position);
                        }
                    }
                },400);
                dismiss();
            }
        });
        categoryList.setAdapter(adapter);
    }

    private void initWindow() {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Real metrics include system decoration areas, so this is the full physical display width
        // in pixels.
        display.getRealMetrics(metrics);
        screenWidth = metrics.widthPixels;

        setContentView(contentView);
        setAnimationStyle(R.style.GuidePopAnimStyle);
        setOutsideTouchable(false);
        // The alpha byte of this color is 0, so the background is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0x00000fff));


        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The same params object is changed and written back on every frame, so the
                // window's other attributes stay as they were when dismissal began.
                final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                // A 650 ms ramp from 0.6 to 1.0 on the default accelerate-decelerate curve, which
                // gives exactly 0.8 at 325 ms.
                ValueAnimator alphaChangeAnimator = ValueAnimator.ofFloat(.6f, 1.0f).setDuration(650);
                alphaChangeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        params.alpha = (Float) animation.getAnimatedValue();
                        activity.getWindow().setAttributes(params);
                    }
                });
                alphaChangeAnimator.start();
            }
        });
    }

    /**
     * Receives the option tapped in the list together with its adapter position.
     */
    public interface OptionSelectListener{
        void onOptionSelected(GuideTotalBean.OptionsBean optionsBean, int position);
    }


}
