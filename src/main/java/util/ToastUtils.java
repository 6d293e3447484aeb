package util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

/**
 * Keeps one shared Toast, so a new message replaces the text of the current one instead of
 * stacking another toast.
 */
public class ToastUtils {
    private static Toast toast;
    private static Integer gravity;

    public static void show(Context context, String message) {
        showWithDuration(context, message, Toast.LENGTH_SHORT);
    }

    public static void showWithDuration(@NonNull Context context, @NonNull String message, int duration) {
        if (toast == null) {
            // The application Context of the first caller is the one the toast keeps for later
            // calls. Gravity is applied only when the toast is created.
            toast = Toast.makeText(context.getApplicationContext(), message, duration);
            if (gravity != null) {
                toast.setGravity(gravity, 0, 0);
            }
        } else {
            toast.setText(message);
            toast.setDuration(duration);
        }
        // An exception from show() is logged and swallowed, so a failed toast never crashes the
        // caller.
        try {
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
            com.tencent.mars.xlog.Log.e("toastException", Log.getStackTraceString(e));
        }
    }

}
