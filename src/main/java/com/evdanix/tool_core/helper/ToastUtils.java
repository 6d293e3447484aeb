/*
 * Shows toasts from the application context through one shared Toast. Each show cancels the
 * previous toast and applies the current gravity, offsets and optional custom view. It then resets
 * those settings to bottom-centre defaults, so setGravity and setCustomView affect only the next
 * show. The centred and posted variants hand the work to the main thread through a static Handler.
 * showWithHook builds its own toast and uses reflection on Toast internals, prepared in the static
 * block, to wrap the toast's handler so exceptions during message dispatch are swallowed.
 */
package com.evdanix.tool_core.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.evdanix.tool_core.R;

import java.lang.reflect.Field;

public final class ToastUtils {

    private static int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private static int xOffset = 0;
    /**
     * Converts 64 dp to pixels with rounding, e.g. density 2.625 gives 168.5, cast to 168 px;
     * reset repeats this.
     */
    private static int yOffset = (int) (64 * ApplicationHolder.getApplication().getResources().getDisplayMetrics().density + 0.5);
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The toast last shown through show; toasts from showWithHook are not kept here, so cancel
     * does not reach them.
     */
    private static Toast toast;
    @SuppressLint("StaticFieldLeak")
    private static View customView;

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private static Field toastTnField;
    private static Field toastHandlerField;

    static {
        // If either lookup fails its field stays null; hookToastHandler then throws inside its own
        // try and the toast is shown without the wrapper.
        try {
            toastTnField = Toast.class.getDeclaredField("mTN");
            toastTnField.setAccessible(true);
            toastHandlerField = toastTnField.getType().getDeclaredField("mHandler");
            toastHandlerField.setAccessible(true);
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Hook the given toast's handler.
     *
     * @param t toast.
     */
    private static void hookToastHandler(Toast t) {
        try {
            Object tn = toastTnField.get(t);
            Handler originHandler = (Handler) toastHandlerField.get(tn);
            toastHandlerField.set(tn, new HandlerWrapper(originHandler));
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Wraps the handler so that exceptions thrown while dispatching are swallowed.
     */
    private static class HandlerWrapper extends Handler {

        private Handler delegate;

        public HandlerWrapper(Handler delegate) {
            this.delegate = delegate;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            delegate.handleMessage(msg);
        }
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }

    public static void setCustomView(View customView) {
        ToastUtils.customView = customView;
    }

    private static void reset() {
        customView = null;
        gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        xOffset = 0;
        yOffset = (int) (64 * ApplicationHolder.getApplication().getResources().getDisplayMetrics().density + 0.5);
    }

    public static void show(CharSequence sequence, int duration) {
        // Runs on the calling thread, which needs a Looper to create a Toast; cancelling first
        // keeps only one toast from this class on screen.
        cancel();

        // A custom view replaces the text, so sequence is not displayed in this branch.
        if (customView != null) {
            toast = new Toast(ApplicationHolder.getApplication());
            toast.setView(customView);
            toast.setDuration(duration);
        } else {
            toast = Toast.makeText(ApplicationHolder.getApplication(), sequence, duration);
        }
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
        // Restores defaults so one caller's custom view or gravity does not carry into the next
        // toast.
        reset();
    }

    private static void showFormatted(String string, int duration, Object[] args) {
        // String.format throws IllegalFormatException when the arguments don't fit the pattern;
        // ("%d left", 3) shows "3 left".
        show(String.format(string, args), duration);
    }

    public static void showShort(CharSequence sequence) {
        show(sequence, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence sequence) {
        show(sequence, Toast.LENGTH_LONG);
    }

    public static void showLongFormatted(String string, Object... args) {
        showFormatted(string, Toast.LENGTH_LONG, args);
    }

    public static void showShortFormatted(String string, Object... args) {
        showFormatted(string, Toast.LENGTH_SHORT, args);
    }

    public static void showCenterText(CharSequence data) {
        showCenter(data.toString());
    }

    public static void showCenter(@NonNull String data) {
        showCenterWithBackground(true, data);
    }

    /**
     * 在屏幕中间显示，背景分为白天和夜间两种
     *
     * @param whiteBG 是否白色背景
     * @param data    要显示的内容
     */
    public static void showCenterWithBackground(boolean whiteBG, @NonNull String data) {
        // Inflated without a parent. The runnable posted to the main thread installs it as the
        // custom view with centred gravity and shows it straight away.
        View view = LayoutInflater.from(ApplicationHolder.getApplication()).inflate(R.layout.tc_toast_center_message, null);
        View clToast = view.findViewById(R.id.cl_toast);
        // Chooses the day or night rounded background for the container.
        if (whiteBG) {
            clToast.setBackgroundResource(R.drawable.tc_shape_radius_5_toast);
        } else {
            clToast.setBackgroundResource(R.drawable.tc_shape_radius_5_night_toast);
        }
        TextView tvToast = view.findViewById(R.id.tv_toast);
        ImageView ivToast = view.findViewById(R.id.iv_toast);
        tvToast.setText(data);
        // Posted so the custom view and gravity are set and used together on the main thread, just
        // before show resets them.
        handler.post(new Runnable() {
            @Override
            public void run() {
                setCustomView(view);
                setGravity(Gravity.CENTER, 0, 0);
                show(data, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showPosted(CharSequence sequence) {
        // Posting lets callers on any thread show a short toast, since show itself creates the
        // Toast on the calling thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                show(sequence, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 显示给定的 Toast，并hook它
     *
     * @param context 上下文
     * @param msg     toast 文本
     * @param len     toast显示的时间
     */
    public static void showWithHook(Context context, CharSequence msg, int len) {
        Toast toast = Toast.makeText(context, msg, len);
        // Swaps in the wrapper before show so the toast's own handler swallows dispatch errors.
        hookToastHandler(toast);
        toast.show();
    }

}
