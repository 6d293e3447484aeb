/*
 * Display helpers: one reads the screen width in pixels from an activity window, and one turns a
 * millisecond count into a clock-style string.
 */
package app.layout;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {
    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(final Context c) {
        // The context is cast to Activity to reach its window manager, so passing any other
        // context throws ClassCastException.
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) c).getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }
    //将毫秒数转换成00:00:00
    public static String formatDuration(long duration) {
        String formatHour;
        String formatMinute;
        String formatSecond;
        String timeStr="";
        // Example: 3,725,000 ms gives hour 1, minute 2 and second 5, so "01:02:05"; leftover
        // milliseconds are dropped.
        long hour=duration/(60*60*1000);//小时
        long minute=(duration-hour*(60*60*1000))/(60*1000);//分钟
        long second=(duration-hour*(60*60*1000)-minute*(60*1000))/1000;//秒
        formatHour=(hour<10)?("0"+hour):(hour+"");
        formatMinute=(minute<10)?("0"+minute):(minute+"");
        formatSecond=(second<10)?("0"+second):(second+"");

        // The hour field appears only when it is non-zero, so 65,000 ms gives "01:05".
        timeStr=(hour>0)?(formatHour+":"+formatMinute+":"+formatSecond):(formatMinute+":"+formatSecond);
        return timeStr;
    }

}
