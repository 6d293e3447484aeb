/*
 * Shows toasts through one shared Toast, created on first use from the application context; later
 * calls replace its text and duration. Before each show, reflection wraps the toast's internal
 * handler in SafeHandler, which drops exceptions thrown while a message is handled. Reflection
 * failures are ignored, and the toast is then shown unwrapped.
 */
package app.util3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastUtils {

    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by both show methods, so a gravity set by showToastWithGravity stays on the toast for
     * later showToast calls.
     */
    private static Toast toast;

    private static Field mTNField;
    private static Field mHandlerField;

    static {
        // The field lookups happen once. If either fails, the fields stay null and every hook
        // attempt below throws and is ignored.
        try {
          
            mTNField = Toast.class.getDeclaredField("mTN");
            mTNField.setAccessible(true);
            mHandlerField = mTNField.getType().getDeclaredField("mHandler");
            mHandlerField.setAccessible(true);
        } catch (Exception ignore) {
        }
    }

    private static void hookToastHandler(Toast toast) {
        try {
         
            Object tn = mTNField.get(toast);
          
            Handler preHandler = (Handler) mHandlerField.get(tn);
            if (preHandler instanceof SafeHandler) {
                return;
            }
            // 替换原有的Handler
           
            mHandlerField.set(tn, new SafeHandler(preHandler));
        } catch (Exception ignore) {
        }
    }

    public static void showToast(Context ctx, String msg, int duration) {
        if(toast==null){
            toast = Toast.makeText(ctx.getApplicationContext(), msg, duration);
        }else{
            toast.setText(msg);
            toast.setDuration(duration);
        }
        // The hook runs on every show because the internal handler can already be a SafeHandler
        // from an earlier call; such a handler is left as it is.
        hookToastHandler(toast);
        toast.show();
    }

    public static void showToastWithGravity(Context ctx, String msg, int duration, int gravity, int xOffset, int yOffset) {
        if(toast==null){
            toast = Toast.makeText(ctx.getApplicationContext(), msg, duration);
        }else{
            toast.setText(msg);
            toast.setDuration(duration);
        }
        toast.setGravity(gravity, xOffset, yOffset);
        hookToastHandler(toast);
        toast.show();
    }

    /**
     * 捕获异常Handler
     */
    private static class SafeHandler extends Handler {

        private Handler delegate;

        public SafeHandler(Handler delegate) {
            this.delegate = delegate;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
               
            }
        }

        @Override
        public void handleMessage(Message msg) {
            delegate.handleMessage(msg);
        }
    }
}
