/*
 * Reads and sets the screen brightness of a single activity window on a 0–255 scale. It converts
 * to and from the window attribute's 0–1 float range and falls back to the system setting when the
 * window has no override.
 */
package video.ui;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

/**
 *  屏幕亮度调节工具类
 */

public class BrightnessUtils {

    /**
     * 获取屏幕亮度 0-255
     */
    public static int getScreenBrightness(Activity activity){
        float f = activity.getWindow().getAttributes().screenBrightness;
        int result;

        // -1 means the window follows the system value, so the stored system brightness is read
        // instead, with -1 if it is absent.
        if (f == -1) {
            //没改变过系统亮度为-1；
            result = Settings.System.getInt(activity.getContentResolver(), "screen_brightness", -1);
        } else {
            // Scales and truncates, e.g. 0.5f gives 127.
            result = (int) (f * 255);
        }
        return result;
    }

    /**
     * 直接设置亮度0-255
     * @param activity
     * @param brightness 0-255
     */
    public static void setScreenBrightness(Activity activity,int brightness){
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Zero and negative values are raised to 1, so the window never gets 0; 128 becomes
            // about 0.502f.
            if(brightness <= 0){
                brightness = 1;
            }
            lp.screenBrightness = brightness / 255f;
            activity.getWindow().setAttributes(lp);
        }catch (Exception e){
            //特殊情况下可能无法改变亮度
            Toast.makeText(activity,"无法改变亮度",Toast.LENGTH_SHORT).show();
        }
    }

}
