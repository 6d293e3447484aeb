/*
 * Shows short toasts on the main thread from any caller by posting each request to a handler bound
 * to the main looper. Gravity, offsets and an optional custom view are held in static fields that
 * the next showToast applies once and then resets to defaults. Each new toast cancels the previous
 * one, so at most one toast from here is on screen. appContext must be set through init or show
 * before a toast is posted, because showing, inflating and resetting all read it.
 */
package app.util3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import util.DensityUtil;

import com.evdanix.video.R;

import java.lang.reflect.Field;

/**
 * <p>Description : Toast辅助类，用于悬浮系统Toast显示消息</p>
 */
public final class ToastHelper {
    /**
     * Runnables posted here run on the UI thread, which is where Toast must be created and shown.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Kept only so the next show or cancelToast can dismiss it; set back to null once cancelled.
     */
    private static Toast toast;
    private static int gravity = 49; // Gravity.TOP | Gravity.CENTER_HORIZONTAL
    private static int offsetX;
    private static int offsetY;

    /**
     * Consumed by one showToast call and then cleared by reset, so a custom view must be set again
     * before every toast that needs it.
     */
    @SuppressLint("StaticFieldLeak")
    private static View customView;

    private static Field toastTnField;//Toast的mTN属性
    private static Field toastHandlerField;//Toast.mTN的mHandler属性
    private static Context appContext;

    static {
        // 尝试初始化mTN和相关属性
        try {
            // If either lookup throws, the exception is swallowed and the field stays null.
            toastTnField = Toast.class.getDeclaredField("mTN");
            toastTnField.setAccessible(true);

            toastHandlerField = toastTnField.getType().getDeclaredField("mHandler");
            toastHandlerField.setAccessible(true);
        } catch (Exception ignored) {
        }
    }


    /**
     * 取消显示Toast
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * 重置Toast，包括自定义View、位置等
     */
    private static void reset() {
        customView = null;
        gravity = 49; // Gravity.TOP | Gravity.CENTER_HORIZONTAL
        offsetX = 0;
        // Default top offset of 70dp, rounded to the nearest pixel: with density 3, 70 * 3 + 0.5 =
        // 210.5, cast to 210 px.
        offsetY = (int) (70 * appContext.getResources().getDisplayMetrics().density + 0.5);
    }

    /**
     * 设置Toast位置，传入的x和y为对应的偏移量
     *
     * @param g 位置
     * @param x X轴对应的偏移量
     * @param y Y轴对应的偏移量
     */
    public static void setPosition(int g, int x, int y) {
        gravity = g;
        offsetX = x;
        offsetY = y;
    }

    public static void setCustomView(View view) {
        customView = view;
    }

    /**
     * 显示自定义Toast
     *
     * @param text     提示文本
     * @param duration 显示时长
     */
    private static void showToast(CharSequence text, int duration) {
        // Dismisses any toast still on screen so a new one replaces it instead of queueing behind
        // it.
        cancelToast();

        if (customView != null) {
            toast = new Toast(appContext);
            toast.setView(customView);
            toast.setDuration(duration);
        } else {
            toast = Toast.makeText(appContext, text, duration);
        }
        toast.setGravity(gravity, offsetX, offsetY);
        toast.show();

        // Placement and custom view apply to this toast only; later toasts start from the defaults
        // again.
        reset();
    }

    public static void showVideoToast(@NonNull String text) {
        LayoutInflater inflater = LayoutInflater.from(appContext);
        View toastRoot = inflater.inflate(R.layout.video_layout_toast, null);
        TextView toast = toastRoot.findViewById(R.id.tv_videotoast_video);
        // The cast assumes the text view's parent in this layout is a RelativeLayout; its height
        // is forced to 45dp before the text is set.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toast.getLayoutParams();
        layoutParams.height = DensityUtil.dp2px(appContext, 45.0F);
        toast.setText(text);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastHelper.setCustomView(toastRoot);
                // Keeps the current gravity and vertical offset but zeroes the horizontal offset.
                ToastHelper.setPosition(gravity, 0, offsetY);

                showToast(text, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Shows the text as a short Toast from any thread; until init has run, the given context's
     * application is used.
     */
    public static void show(Context context, CharSequence text) {
        // Only the first non-null context is kept, as its application context; later calls reuse
        // it.
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
        postToast(text);
    }

    /**
     * Toast必须在UI线程中显示，此方法用于在子线程中发起toast
     *
     * @param text 提示文本
     */
    public static void postToast(CharSequence text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showToast(text, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Unlike show, this overwrites appContext every time and also sets the 70dp default offset.
     */
    public void init(Context context) {
        appContext = context;
        offsetY = (int) (70 * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
