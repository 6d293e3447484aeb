/*
 * Returns the display's full width in pixels, system bars included, taken from the default
 * display's real size.
 */
package app.mock3;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.evdanix.tool_core.helper.ApplicationHolder;

/**
 * 获取屏幕宽度
 */
public class RealScreenSize {

    public static int getScreenWidth() {
        WindowManager windowManager = (WindowManager) ApplicationHolder.getApplication().getSystemService(Context.WINDOW_SERVICE);
        if (null == windowManager) {
            // With no WindowManager it falls back to the display metrics width, which may leave
            // out system decorations.
            return ApplicationHolder.getApplication().getResources().getDisplayMetrics().widthPixels;
        } else {
            final Point realSize = new Point();
            windowManager.getDefaultDisplay().getRealSize(realSize);

            return realSize.x;
        }
    }
}
