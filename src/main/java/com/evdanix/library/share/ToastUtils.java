/*
 * Shows toasts through the Application context from AppContextHolder, on the main thread. Position
 * and custom view live in static fields that setPosition and setCustomView change, showToast uses
 * for one toast and reset then restores, so each setting lasts for a single toast. Only one toast
 * is kept; showing a new one cancels the previous.
 */
package com.evdanix.library.share;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

public final class ToastUtils {
    private static Toast toast;

    private static int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private static int xOffset = 0;
    /**
     * 64 dp converted to pixels with rounding: at density 2.0 this is (int)(128 + 0.5) = 128, at
     * 1.33 it is (int)(85.12 + 0.5) = 85. Reading it also triggers AppContextHolder's static
     * initializer.
     */
    private static int yOffset = (int) (64 * AppContextHolder.getApplication().getResources().getDisplayMetrics().density + 0.5);

    @SuppressLint("StaticFieldLeak")
    private static View customView;

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private static Handler handler = new Handler(Looper.getMainLooper());

    private static void reset() {
        customView = null;
        gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        xOffset = 0;
        yOffset = (int) (64 * AppContextHolder.getApplication().getResources().getDisplayMetrics().density + 0.5);
    }

    public static void setPosition(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }

    public static void setCustomView(View view) {
        customView = view;
    }

    private static void showToast(CharSequence text, int duration) {
        // Cancels and clears the previous toast first so a new message replaces the one on screen.
        cancel();
        if (customView != null) {
            toast = new Toast(AppContextHolder.getApplication());
            toast.setView(customView);
            toast.setDuration(duration);
        } else {
            toast = Toast.makeText(AppContextHolder.getApplication(), text, duration);
        }
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
        // Restores defaults after show so a position or view set for this toast does not carry
        // over to the next.
        reset();
    }

    private static Field toastField;

    private static Field handlerField;

    static {
        try {
            toastField = Toast.class.getDeclaredField("");
            toastField.setAccessible(true);

            handlerField = toastField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Exception e) {
        }
    }
    public static void showCenterMessage(String messsage){
        // Inflation happens on the calling thread; only the settings and the show are posted, so
        // they run together on the main thread without another posted toast in between.
        LayoutInflater inflater = LayoutInflater.from(AppContextHolder.getApplication());
        View layout = inflater.inflate(R.layout.duia_share_tc_toast_center_message,null);
        TextView tv = (TextView) layout.findViewById(R.id.tv_toast);
        ImageView iv = (ImageView) layout.findViewById(R.id.iv_toast);
        tv.setText(messsage);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.setCustomView(layout);
                ToastUtils.setPosition(Gravity.CENTER, 0, 0);
                showToast(messsage, Toast.LENGTH_SHORT);
            }
        });
    }
    public static void postToast(final CharSequence text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showToast(text, Toast.LENGTH_SHORT);
            }
        });
    }

}
