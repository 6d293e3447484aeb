/*
 * Popup with three image buttons; each logs an analytics event, switches to a pressed image,
 * closes the popup and then reports its choice. The constructor runs initViews, which inflates the
 * layout, finds the views and subscribes to clicks, before initWindow sizes the window and
 * attaches that layout. The window is the screen width less 30 dp wide and 233 dp tall. Each
 * accepted click calls dismiss at 200 ms and again at 400 ms, and reports at 400 ms. Every
 * dismissal ramps the host activity's window alpha from 0.6 back to 1.0.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.guide.R;
import com.evdanix.guide.bean.OptionBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Popup with three fixed choices, which map to options indices 0, 1 and 2. A choice is reported
 * only when a listener is set and options holds an entry at its index.
 */
public class ProfessionPopupWindow extends PopupWindow {
    //activity     context
    private Activity activity = null;
    // 整个popupwindow布局view
    private View contentView = null;
    //回调监听
    private ProfessionSelectListener listener = null;

    private TextView tvCnDesc = null;
    private TextView tvEnDesc = null;
    private SimpleDraweeView universityImage = null;
    private SimpleDraweeView workImage = null;
    private SimpleDraweeView otherImage = null;

    private RelativeLayout universityLayout = null;
    private RelativeLayout workLayout = null;
    private RelativeLayout otherLayout = null;
    private SimpleDraweeView sdvImage=null;
    //屏幕宽度
    private int screenWidth = 0;
    /**
     * Starts as an empty list rather than null, so the size checks in the click handlers can run
     * safely and just report nothing.
     */
    private List<OptionBean> options = new ArrayList<>();

    public ProfessionPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfessionPopupWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
        initWindow();
    }


    private void initViews(Context context) {
        // The cast requires an Activity context and throws ClassCastException otherwise; the
        // Activity supplies the analytics context, the window manager and the window attributes.
        activity = (Activity) context;

        // Inflated with no parent view; initWindow sets it as the popup's content.
        contentView = LayoutInflater.from(context).inflate(R.layout.guide_popup_bg, null);
        tvCnDesc = contentView.findViewById(R.id.tv_cn_desc);
        tvEnDesc = contentView.findViewById(R.id.tv_en_desc);
        universityImage = contentView.findViewById(R.id.image_university);
        workImage = contentView.findViewById(R.id.image_work);
        otherImage = contentView.findViewById(R.id.image_other);
        universityLayout = contentView.findViewById(R.id.layout_university);
        workLayout = contentView.findViewById(R.id.layout_work);
        otherLayout = contentView.findViewById(R.id.layout_other);
        sdvImage=contentView.findViewById(R.id.sdv_img);
        // Posting defers the read to a later message on this thread's looper, after the
        // constructor returns; getBottom is still 0 if sdvImage has not been laid out by then.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                imageBottom=sdvImage.getBottom();
            }
        });
        // throttleFirst lets the first click through and drops further clicks on this image for
        // one second, so a double tap cannot schedule two reports.
        RxView.clicks(universityImage)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        MobclickAgent.onEvent(activity, "student_button");
                        // The pressed artwork is shown for the 200 ms before the first dismiss
                        // call.
                        universityImage.setImageResource(R.drawable.guide_university_press);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        }, 200);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // PopupWindow.dismiss returns early when the popup is no longer
                                // showing, so this call only closes it if the 200 ms call did not,
                                // and the dismiss listener runs just once.
                                dismiss();
                                // By this point dismissal has begun, so the report arrives while
                                // the exit animation and the alpha ramp are already running.
                                if (listener != null && options.size() > 0) {
                                    listener.onOptionSelected(options.get(0), 0);
                                }
                            }
                        }, 400);

                    }
                });
        RxView.clicks(workImage)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Same sequence as the university button, but with its own event name, its
                        // own pressed image and index 1.
                        MobclickAgent.onEvent(activity, "staff_button");
                        workImage.setImageResource(R.drawable.guide_work_press);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        }, 200);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                                if (listener != null && options.size() > 1) {
                                    listener.onOptionSelected(options.get(1), 1);
                                }
                            }
                        }, 400);

                    }
                });

        RxView.clicks(otherImage)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Same sequence again, with its own event name, its own pressed image and
                        // index 2.
                        MobclickAgent.onEvent(activity, "other_button");
                        otherImage.setImageResource(R.drawable.guide_other_press);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        }, 200);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                                if (listener != null && options.size() > 2) {
                                    listener.onOptionSelected(options.get(2), 2);
                                }
                            }
                        }, 400);

                    }
                });
    }

    private void initWindow() {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getRealMetrics(metrics);
        screenWidth = metrics.widthPixels;

        setContentView(contentView);
        // Full real screen width less 30 dp, converted to pixels; on a 1080 px screen at density 3
        // this is 1080 - 90 = 990 px.
        setWidth(screenWidth-com.blankj.utilcode.util.ConvertUtils.dp2px(30.0F));
        // 233 dp in pixels, rounded by adding 0.5 before the cast truncates: density 2.75 gives
        // 640.75 + 0.5 = 641.25, so 641 px.
        setHeight((int)(activity.getResources().getDisplayMetrics().density*233f+0.5f));
        setAnimationStyle(R.style.GuidePopAnimStyle);
        setOutsideTouchable(false);
        // The alpha byte of this color is 0, so the background is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0x00000fff));


        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // One params object is updated and reapplied on each frame, leaving the window's
                // other attributes as they were.
                final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                // A 650 ms ramp from 0.6 to 1.0 on the default accelerate-decelerate curve,
                // reaching 0.8 at 325 ms.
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
     * Receives the chosen OptionBean and the index of its button: 0, 1 or 2.
     */
    public interface ProfessionSelectListener {
        void onOptionSelected(OptionBean data, int position);
    }

    /**
     * Bottom edge of sdvImage in pixels, relative to its parent, written by the runnable posted in
     * initViews; it stays 0 until that runnable runs.
     */
    private int imageBottom=0;
}
