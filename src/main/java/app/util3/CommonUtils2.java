/*
 * Static helpers for an Android app: same-day checks and date formatting, email and phone
 * validation, dp-to-pixel conversion, device, app, network and screen information, and sharing a
 * web page to WeChat Moments through ShareSDK. Each method stands alone and takes what it needs
 * from its Context or Activity argument, except getAppName, which reads the application from
 * ApplicationHolder. The one piece of shared state is the public static dateFormat that formatDate
 * uses. shareToWechatMoments reads a stored share icon through SpUtils and falls back to
 * getAppIconBitmap when neither an image URL nor a stored icon is present.
 */
package app.util3;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.video.R;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils2 {


    /**
     * True only when both the calendar year and the day-of-year of time match the current moment,
     * in the default time zone. Comparing both fields means that the same day-of-year in a
     * different year gives false.
     */
    public static boolean isToday(long time) throws ParseException {
        Calendar now = Calendar.getInstance();

        now.setTime(new Date(System.currentTimeMillis()));
        Calendar pre = Calendar.getInstance();

        pre.setTime(new Date(time));

        int diffDay = now.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR);
        return (pre.get(Calendar.YEAR) == now.get(Calendar.YEAR)) && (diffDay == 0);
    }

    public static boolean isEmail(String email) {
        boolean flag;
        try {
            String check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(email);
            flag = matcher.matches();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel. For example,
     * 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
     */
    public static int dp2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }


    /**
     * 将 00:00:00 或 00:00 格式的时间转换为秒数
     */
    public static long parseDurationSeconds(String second) {
        // Three parts are read as hh:mm:ss and two as mm:ss. Any other count returns 0. "01:02:03"
        // gives 3600 + 120 + 3 = 3723, and "02:03" gives 123. A non-numeric part throws
        // NumberFormatException, which is not caught here.
        String[] strings = second.split(":");
        int totalSecond = 0;
        if (strings.length == 3) {
            totalSecond = (Integer.parseInt(strings[0]) * 60 * 60) + (Integer.parseInt(strings[1]) * 60) + Integer.parseInt(strings[2]);
        } else if (strings.length == 2) {
            totalSecond = (Integer.parseInt(strings[0]) * 60) + Integer.parseInt(strings[1]);
        }
        Log.e("ssssssss", "formatTurnSecond: 时间== " + totalSecond);
        return totalSecond;
    }


    /**
     * Returns the device model string, or null only if reading it throws.
     */
    public static String getPhoneModel() {
        try {
            return Build.MODEL;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取系统版本号，eg：4.04
     */
    public static String getSystemVersion() {
        // An empty string, not null, is returned if the release string cannot be read.
        try {
            return Build.VERSION.RELEASE;
        } catch (Exception ex) {

            return "";
        }
    }


    /**
     * Looks up the manifest label resource of the app's own package and resolves it. If the label
     * is a literal rather than a resource, labelRes is 0 and getString throws, so the method falls
     * through to an empty string. Being synchronized, concurrent callers take turns on the class
     * lock.
     */
    public static synchronized String getAppName() {
        int labelRes = -1;
        try {
            labelRes = ApplicationHolder.getApplication().getPackageManager().getPackageInfo(ApplicationHolder.getApplication().getPackageName(), 0).applicationInfo.labelRes;
            return ApplicationHolder.getApplication().getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 获取当前应用的版本号
     */
    public static String getVersionName(Context context) {
        // Returns null when the package manager cannot find this package.
        PackageManager packageManager = context.getPackageManager();
        String versionName = null;
        try {
            versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = null;
        }
        return versionName;
    }

    /***
     * 当前应用的高度,(全屏需要包括虚拟键的高度)
     */
    public static int getScreenHeight(Activity activity) {
        // On API 22 and up (SDK_INT > 21), getRealSize gives the full physical height, including
        // areas such as a navigation bar. On API 21 and below, getMetrics gives only the height
        // available to the app.
        DisplayMetrics outMetrics = new DisplayMetrics();

        if (Build.VERSION.SDK_INT > 21) {
            Point[] sizePoints = new Point[2];
            // Index 0 is used for portrait and 1 for any other orientation. The array is created
            // fresh on every call, so no size is kept between calls.
            int index = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1;
            if (sizePoints[index] == null) {
                WindowManager window = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                // Without a WindowManager service, it falls back to the app-usable height from
                // getMetrics.
                if (window == null) {
                    activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                    return outMetrics.heightPixels;
                }
                Display display = window.getDefaultDisplay();
                final Point realSize = new Point();
                display.getRealSize(realSize);
                sizePoints[index] = realSize;
                Log.e("getHeight", "getHeight :" + sizePoints[index].y);
            }
            return sizePoints[index].y;
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            return outMetrics.heightPixels;
        }
    }

    /**
     * BitmapFactory returns null when the launcher resource cannot be decoded as a bitmap, and the
     * share code then passes that null on as image data.
     */
    public static Bitmap getAppIconBitmap(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
    }

    /**
     * Returns the active network's type name, such as "WIFI" or "MOBILE". It returns null when
     * there is no active network or it is not available.
     */
    public static String getNetworkTypeName(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            return networkInfo.getTypeName();
        }
        return null;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0;
        // A value of -1 signals that the lookup failed.
        int statusBarHeight = -1;
        try {
            // Reads the platform's internal status_bar_height resource id by reflection, then
            // converts it to pixels for this context. Any reflection failure, such as a missing
            // class or blocked access, is caught and leaves -1.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception E) {
            E.printStackTrace();
        }
        return statusBarHeight;
    }

    private static ThreadLocal<SimpleDateFormat> dateFormatCache = new ThreadLocal<>();
    /**
     * Public, static and shared by every formatDate call, so changing its pattern or time zone
     * changes the output for all callers.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * A value of 0 is treated as "no date" and gives an empty string. Any other value is formatted
     * as yyyy-MM-dd in the formatter's time zone, so 86400000 becomes "1970-01-02" under UTC.
     */
    public static String formatDate(long date) {
        if (date == 0) {
            return "";
        }
        Date mDate = new Date(date);
        return dateFormat.format(mDate);
    }


    /**
     * Checks isAvailable, not isConnected, so it can be true while a connection is still being set
     * up. Any exception, including a missing service, gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            return info != null && info.isAvailable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Requires an established connection whose type is Wi-Fi. This method has no try block, so
        // service errors propagate to the caller.
        if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * 判断这个app是否处于后台
     */
    public static boolean isAppInBackground(Context context) {
        // Returns false as soon as a process whose name equals the package name has foreground
        // importance. A non-empty list with no such process gives true. A null or empty list gives
        // false, so the app is then treated as being in the foreground. Process names with a
        // ":suffix" never match.
        ActivityManager am = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
        if (tasks != null && tasks.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo runningTaskInfo : tasks) {
                if (runningTaskInfo.processName.equals(context.getPackageName())
                        && runningTaskInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i("前台", runningTaskInfo.processName);
                    return false;
                }
            }
            Log.e("DownloadFinish", "后台" + context.getPackageName());
            return true;
        }
        return false;
    }

    /**
     * Requires exactly 11 digits: a leading 1, then one of 3, 5, 8, 9, 7 or 4, then nine more
     * digits. String.matches checks the whole string, and null or empty input is false.
     */
    public static boolean isPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        String reg = "[1][358974]\\d{9}";
        return phone.matches(reg);
    }
    /**
     * Window.setStatusBarColor exists only from API 21, and res must name a color resource.
     */
    public static void setStatusBarColor2(Activity activity, @ColorRes int res) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(res));
    }
    /**
     * 分享至微信朋友圈
     */
    public static void shareToWechatMoments(@NonNull final Context context, String title, String url, final Handler handler, String description, String imageUrl, final PlatformActionListener listener) {
        // Builds webpage-type share parameters, registers the outcome listener, then calls share.
        Platform.ShareParams sp = new Platform.ShareParams();
        //url为空时使用应用下载页
        if (url == null || "".equals(url)) {
            // A null or empty url is replaced by a download page built from this package name, so
            // the share always carries a link.
            url = "http://a.app.qq.com/o/simple.jsp?pkgname=" + context.getPackageName();
        }
        //设置标题
        sp.setTitle(title == null ? context.getString(R.string.app_name) : title);
        //设置分享的文本
        if (description == null) {
            // With no description, the link itself becomes the share text.
            description = url;
        }
        sp.setText(description);


        // Image priority is the caller's imageUrl first, then the "share_icon" value stored
        // through SpUtils, and then the launcher icon as bitmap data.
        if (imageUrl != null && !"".equals(imageUrl)) {
            sp.setImageUrl(imageUrl);
        } else if (!"".equals(SpUtils.getString(context,"share_icon",""))) {
            sp.setImageUrl(SpUtils.getString(context,"share_icon",""));
        } else {
            sp.setImageData(CommonUtils2.getAppIconBitmap(context));
        }
        sp.setTitleUrl(url); // 标题的超链接
        sp.setUrl(url);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        // With no listener supplied, cancel and complete show toasts. An error reaches the handler
        // only when the exception's simple class name is one of the three listed; any other error
        // is ignored.
        if (listener == null) {
            wechat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onCancel(Platform platform, int i) {

                    Toast.makeText(context, context.getString(R.string.share_canceled), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    Toast.makeText(context, context.getString(R.string.kjb_share_completed), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    String eMsg = throwable.getClass().getSimpleName();
                    if ("WechatClientNotExistException".equals(eMsg) || "WechatTimelineNotSupportedException".equals(eMsg) || "WechatFavoriteNotSupportedException".equals(eMsg)) {
                        System.out.println("目前您的微信版本过低或未安装微信，需要安装微信才能使用");
                        // The what-code 2184 must match what the caller's handler checks for. A
                        // null handler means this case only prints to stdout.
                        if (handler != null)
                            handler.sendEmptyMessage(2184);
                    }
                }
            });
        } else {
            // A supplied listener replaces all the default toast and handler behaviour.
            wechat.setPlatformActionListener(listener);
        }

        // 执行图文分享
        wechat.share(sp);

    }








}
