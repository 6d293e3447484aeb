/*
 * Static Android helpers with no instances: network and installed-app checks, screen and
 * navigation-bar measurement, dp/sp/px conversion, string, list and password validation, rounded
 * drawables, URL encoding, RSA encryption, delayed job scheduling and statistics key mapping. Many
 * methods reach resources and system services through ApplicationHolder.getApplication() instead
 * of a passed context, so ApplicationHolder must already hold the application when they run.
 * isValidString and isListNotEmpty are the shared validity tests that many checks and the alias
 * methods delegate to, and dp2px and getColorHex feed the drawable builders. The only mutable
 * state is the static appInfoApi, set through setValue, which the environment, channel, app type
 * and debug getters prefer over AppConfig when present.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.evdanix.frame_impl.api.AppInfoApi;

import config.AppConfig;
import com.evdanix.tool_core.R;
import com.evdanix.tool_core.entity.TimeMangerEntity;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.AppPrefs;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.unique_id.UniqueIdManager;
import com.evernote.android.job.JobRequest;
import com.tencent.mars.xlog.Log;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import androidx.core.content.ContextCompat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public class CommonUtils2 {

    /**
     * Reads the active network through the application context; a null network gives false,
     * otherwise the network's own availability flag decides.
     */
    public static final boolean isNetworkAvailable() {
        Context context = ApplicationHolder.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        return network != null && network.isAvailable();
    }

    /**
     * Compares the display's real size, which includes system decorations, with the size reported
     * to the app; any gap in width or height counts as a navigation bar. Example: real 1080x2400
     * against app 1080x2280 leaves a 120 px gap, so true.
     */
    @SuppressLint("NewApi")
    public static boolean hasNavigationBar() {
        Display defaultDisplay = ((WindowManager) ApplicationHolder.getApplication().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics fullMetrics = new DisplayMetrics();
        defaultDisplay.getRealMetrics(fullMetrics);
        int fullWidth = fullMetrics.widthPixels;
        int fullHeight = fullMetrics.heightPixels;
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        int appWidth = metrics.widthPixels;
        int appHeight = metrics.heightPixels;
        return fullWidth - appWidth > 0 || fullHeight - appHeight > 0;
    }

    /**
     * When nothing has focus a new, unattached view stands in so there is always a view for the
     * token lookup. Afterwards, if the input method is still active, the window's soft input mode
     * is set to always hidden so the keyboard stays down on later focus changes in that window.
     */
    public static void hideKeyboard(Activity context) {
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = context.getCurrentFocus();
        if (view == null) {
            view = new View(context);
        }
        im.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        if (im.isActive()) {
            context.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * @return activity不可用（为空、结束或已销毁）时返回true
     */
    public static boolean isActivityAlive(FragmentActivity currentActivity) {
        // Returns true when the activity can no longer be used and false when it can. Null,
        // finishing or destroyed activities return true at once; then the platform fragment
        // manager is checked if present, otherwise the support one, and a destroyed manager or
        // neither manager present also returns true.
        if (currentActivity == null || currentActivity.isFinishing() ||
                currentActivity.isDestroyed()){
            return true;
        }
        if (currentActivity.getFragmentManager()!=null){
            if (currentActivity.getFragmentManager().isDestroyed()){
                return true;
            }
        }else if (currentActivity.getSupportFragmentManager()!=null){
            if (currentActivity.getSupportFragmentManager().isDestroyed()){
                return true;
            }
        }else {
            return true;
        }
        return false;
    }

    /**
     * @return 是否是有效的xml字符
     */
    private static boolean isValidXmlChar(char ch) {
        // Accepts tab, line feed, carriage return and the XML 1.0 character ranges; the argument
        // is a single UTF-16 unit, so it is tested by its own code value.
        return (ch == 0x9) || (ch == 0xA) || (ch == 0xD) ||
                ((ch >= 0x20) && (ch <= 0xD7FF)) ||
                ((ch >= 0xE000) && (ch <= 0xFFFD)) ||
                ((ch >= 0x10000) && (ch <= 0x10FFFF));
    }

    /**
     * 判断是否能响应意图（即是否安装对用的应用）
     */
    public static boolean canHandleIntent(Intent intent) {
        // MATCH_DEFAULT_ONLY limits results to activities that accept the default category, the
        // set an implicit startActivity would consider; an empty list gives false.
        PackageManager packageManager = ApplicationHolder.getApplication().getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * @return 是否横屏
     */
    public static boolean isLandscape() {
        // Reads the current resource configuration, so it reflects the orientation at call time;
        // portrait or undefined orientation gives false.
        return ApplicationHolder.getApplication().getApplicationContext().getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Divides the shorter real side by the longer one, rounded half-up to one decimal by
     * divideDouble, and treats a ratio above 0.8 as square. Example: 1080x2400 gives 0.45, rounded
     * to 0.5, so false; 1600x1840 gives about 0.87, rounded to 0.9, so true. Because of the
     * rounding, a ratio of 0.84 becomes 0.8 and fails while 0.85 becomes 0.9 and passes; equal
     * sides give 1.0 and pass.
     */
    public static boolean isSquareScreen() {
        if (getRealScreenWidth() < getRealScreenHeight()) {
            double bl = CommonUtils2.divideDouble(CommonUtils2.getRealScreenWidth(), CommonUtils2.getRealScreenHeight(), 1);
            return bl > 0.8;
        } else {
            double bl = CommonUtils2.divideDouble(CommonUtils2.getRealScreenHeight(), CommonUtils2.getRealScreenWidth(), 1);
            return bl > 0.8;
        }
    }

    /**
     * A null or empty first list always gives false, even when both are empty; otherwise
     * List.equals compares size and elements in order, so the same items in a different order do
     * not match.
     */
    public static boolean isSameNonEmptyList(List<? extends Object> list1, List<? extends Object> list2) {
        return isListNotEmpty(list1) && list1.equals(list2);
    }

    /**
     * 是否是手机号码
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        // Only the length is checked: any valid string of exactly 11 characters passes, counted
        // before trimming, so a leading space plus ten digits also passes.
        return isValidString(phoneNumber) && phoneNumber.length() == 11;
    }

    /**
     * 获取底部虚拟导航的显示状态 true:显示 false:隐藏
     * @param window 传入Activity的window对象
     */
    public static boolean isNavigationBarVisible(@NonNull Window window) {
        // Looks among the decor view's direct children for a visible one whose resource entry name
        // is navigationBarBackground; children without an id are skipped because NO_ID cannot be
        // resolved to a name. If such a child is found, the result is then cleared when the window
        // has requested SYSTEM_UI_FLAG_HIDE_NAVIGATION.
        ViewGroup decorView = (ViewGroup)window.getDecorView();
        int i = 0;
        boolean showMenuBar = false;
        for(int count = decorView.getChildCount(); i < count; ++i) {
            View child = decorView.getChildAt(i);
            int id = child.getId();
            if (id != View.NO_ID) {
                String resourceEntryName = window.getContext().getResources().getResourceEntryName(id);
                if ("navigationBarBackground".equals(resourceEntryName)
                        && child.getVisibility() == View.VISIBLE) {
                    showMenuBar = true;
                    break;
                }
            }
        }
        if (showMenuBar){
            int systemUiVisibility = decorView.getSystemUiVisibility();
            showMenuBar = (systemUiVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
        }
        return showMenuBar;
    }

    /**
     * 检查密码合法性（密码必须同时包含字母、数字、符号）*
     */
    public static boolean isValidPassword(String str) {
        // The three lookaheads each demand at least one digit, one ASCII letter and one of the
        // symbols ! @ $ # * _ . ?; the final class then requires the whole string to be 8 to 20
        // characters drawn only from those sets. Example: "abc123!x" passes, "abcdefg1" fails for
        // lack of a symbol, and "abc 123!x" fails on the space.
        String REGEX = "^(?:" + "(?=.*[0-9].*)" + "(?=.*[A-Za-z].*)" + "(?=.*[!@$#*_.?].*)" + ")[!@$#*_.?0-9A-Za-z]{8,20}$";
        return Pattern.compile(REGEX).matcher(str).find();
    }

    /**
     * 是否安装QQ
     */
    public static boolean isQqInstalled(Context context) {
        // Walks every installed package looking for one fixed package name; a null list is treated
        // as not installed.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> info = pm.getInstalledPackages(0);
        if (info != null) {
            for (int i = 0; i < info.size(); i++) {
                String pn = info.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断两个字符串是否相等
     */
    public static boolean isStringEqual(String str1, String str2) {
        // Treats every invalid string (null, blank, or "null" in any case, per isValidString) as
        // one and the same value: two invalid strings are equal, an invalid and a valid one are
        // not, and two valid ones are compared with equals, which is case-sensitive and does not
        // trim. Example: null and "  " give true; "a" and "a " give false.
        return !isValidString(str1) ? !isValidString(str2) : !isValidString(str2) ? false : str1.equals(str2);
    }

    /**
     * 是否安装微信
     */
    public static boolean isWeChatInstalled() {
        // Same scan as isQqInstalled with a different package name, using the application's
        // package manager instead of a passed context.
        PackageManager pm = ApplicationHolder.getApplication().getPackageManager();
        List<PackageInfo> info = pm.getInstalledPackages(0);
        if (info != null) {
            for (int i = 0; i < info.size(); i++) {
                String pn = info.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(float pxValue) {
        // Adding 0.5 before the int cast rounds to nearest for positive values. Example: 301 px at
        // density 2.0 gives 150.5 + 0.5, cast to 151 dp.
        final float scale = ApplicationHolder.getApplication().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static GradientDrawable createRoundedDrawable(int radius, int strokeWidth, int strokePressColor, int fillColor) {
        // The alpha is fixed at 255, which Integer.toHexString turns into "ff"; joined with the
        // six-digit RGB from getColorHex it forms "#ffRRGGBB", so both colours come out fully
        // opaque whatever alpha the colour resources had. strokePressColor and fillColor are
        // colour resource ids, not colour values; radius and strokeWidth are in dp and converted
        // with dp2px.
        int fillAlpha = 255;//分为0-255
        int strokeColorWithAlpha, fillColorWithAlpha;
        int borderStrokeWidth = dp2px(strokeWidth);
        int roundRadius = dp2px(radius);
        GradientDrawable drawable = new GradientDrawable();
        strokeColorWithAlpha = Color.parseColor("#" + Integer.toHexString(fillAlpha) + getColorHex(strokePressColor));
        fillColorWithAlpha = Color.parseColor("#" + Integer.toHexString(fillAlpha) + getColorHex(fillColor));
        drawable.setColor(fillColorWithAlpha);
        drawable.setCornerRadius(roundRadius);
        drawable.setStroke(borderStrokeWidth, strokeColorWithAlpha);
        return drawable;
    }

    public static GradientDrawable createTopRoundedDrawable(int radius, int strokeWidth, int strokePressColor, int fillColor) {
        int fillAlpha = 255;//分为0-255
        int strokeColorWithAlpha, fillColorWithAlpha;
        int borderStrokeWidth = dp2px(strokeWidth);
        int roundRadius = dp2px(radius);
        GradientDrawable drawable = new GradientDrawable();
        strokeColorWithAlpha = Color.parseColor("#" + Integer.toHexString(fillAlpha) + getColorHex(strokePressColor));
        fillColorWithAlpha = Color.parseColor("#" + Integer.toHexString(fillAlpha) + getColorHex(fillColor));
        drawable.setColor(fillColorWithAlpha);
        // GradientDrawable reads the radii as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left, so the first four entries round only the top corners and the bottom ones
        // stay square.
        drawable.setCornerRadii(new float[]{roundRadius, roundRadius, roundRadius, roundRadius,
                0, 0, 0, 0});
        drawable.setStroke(borderStrokeWidth, strokeColorWithAlpha);
        return drawable;
    }

    public static int sp2px(float spValue) {
        // scaledDensity includes the user's font-size setting, so the same sp value yields more
        // pixels when larger text is chosen; rounding is the same +0.5 truncation as dp2px.
        final float scale = ApplicationHolder.getApplication().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    public static void goToAppMarket(Context context, String appPackage) {
        // The market scheme is handed to whatever app store handles it; FLAG_ACTIVITY_NEW_TASK
        // lets this start from a non-activity context, and when no app handles the intent a
        // centred toast is shown instead of the exception propagating.
        Uri uri = Uri.parse("market://details?id=" + appPackage);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException ce) {
            ToastUtils.showCenter(context.getString(R.string.tc_tip_market_not_found));
        }
    }

    /**
     * 空字符串处理,返回""
     */
    public static String nullToEmpty(String str) {
        String result;
        // Null or empty input gives ""; only the exact text "null" is blanked, since replacing it
        // leaves nothing. "NULL" or " null " come back unchanged, unlike isValidString, which
        // rejects those.
        if (TextUtils.isEmpty(str)) {
            result = "";
        } else if (str.equals("null")) {
            result = str.replace("null", "");
        } else {
            result = str;
        }
        return result;
    }

    // 安排一份工作
    public static void scheduleTimeJob(TimeMangerEntity timeMangerEntity, long delayTime) {
        // Entries of type 2 are scheduled only while the preference read by isAppClassTip, called
        // with true as its second argument, is on; every other type is scheduled regardless.
        if (AppPrefs.isAppClassTip(ApplicationHolder.getApplication(), true) || timeMangerEntity.getType() != 2){
            try {
                PersistableBundleCompat extras = new PersistableBundleCompat();
                // Every field goes into the job extras as a string, numbers converted via + "",
                // except noShowDialog, which stays a boolean.
                extras.putString("time_type", timeMangerEntity.getType() + "");
                extras.putString("time_id", timeMangerEntity.getId());
                extras.putString("time_skuid",timeMangerEntity.getSkuId()+"");
                extras.putString("time_content",timeMangerEntity.getContent());
                extras.putString("time_chapterName", timeMangerEntity.getChapterName());
                extras.putString("time_title", timeMangerEntity.getTitle());
                extras.putString("time_showTime", timeMangerEntity.getShowTime());
                extras.putString("time_action", timeMangerEntity.getAction());
                extras.putBoolean("time_noShowDialog", timeMangerEntity.isNoShowDialog());
                // setExact runs the job once after delayTime milliseconds, and a failed run is
                // retried with linear backoff starting at one second. The returned id is saved in
                // preferences, so each call replaces the id stored by the previous one; if
                // building or scheduling throws, the error is only logged and no id is saved.
                int jobId = new JobRequest.Builder("time_job_tag")
                        .setBackoffCriteria(1000L, JobRequest.BackoffPolicy.LINEAR)
                        .setExtras(extras)
                        .setExact(delayTime)
                        .build()
                        .schedule();
                AppPrefs.setAppJobId(ApplicationHolder.getApplication(), jobId);
            } catch (Exception e) {
                Log.e("LG","testSimple后台任务出错："+e.getMessage());
            }
        }
    }

    /**
     * 根据位置获取统计用的 pos 和 sence
     */
    public static String[] getStatisticsKeys(String position, String sence) {
        // In builds whose type is empty or contains "debug", and whose app type is not 258546, a
        // developer toast warns about a missing position; other builds skip it.
        if ((!isValidString(AppConfig.getBuildType()) || AppConfig.getBuildType().contains("debug")) && AppConfig.getAppType() != 258546){
            if (!isValidString(position)) {
                ToastUtils.showCenter("开发提示：统计：position_tj为空");
            }
        }

        // 未传位置时使用固定的未知页面key
        if (!isValidString(position)) {
            return new String[]{"r_wzwzxtjz_unknownregister", "unknown_index"};
        }

        // Both start with defaults, but every switch branch below overwrites them.
        String pos = "";
        String sence_ = "other";//pos 和sence分别统计位置 position  sence  ；

        // Maps a known label, either a Chinese page label or a key used as-is, to a fixed
        // statistics position and scene; the default branch blanks both so the caller's own values
        // are kept below. "c_rt_consult" and the home-page top-right label share pos c_rt_consult
        // but get different scenes. Example: "视频列表" gives {"c_video_list", "video_index"}, while
        // an unknown "abc" with scene "x" comes back as {"abc", "x"}.
        switch (position) {
            case "首页右上角咨询":
                pos = "c_rt_consult";
                sence_ = "home_page";
                break;
            case "首页小黄条咨询":
                pos = "c_t_xhtzx";
                sence_ = "home_page";
                break;
            case "选择SKU":
                pos = "c_xzskuyggxn_consult";
                sence_ = "home_page";
                break;
            case "首页轮播图前五张":
                pos = "c_lbtggxn_consult";
                sence_ = "home_page";
                break;
            case "班级":
                pos = "c_bjwdly_othersconsult";
                sence_ = "other";
                break;
            case "重要通知":
                pos = "c_xn_message";
                sence_ = "other";
                break;
            case "vip班级列表":
                pos = "c_bjyggxn_othersconsult";
                sence_ = "other";
                break;
            case "欢迎页广告":
                pos = "c_xn_sp";
                sence_ = "other";
                break;
            case "普通消息/链接web页咨询":
                pos = "c_b_message";
                sence_ = "other";
                break;
            case "近期预告":
                pos = "c_gkkjqygyysjzx_classconsult";
                sence_ = "class_index";
                break;
            case "视频列表":
                pos = "c_video_list";
                sence_ = "video_index";
                break;
            case "c_free_video":
                pos = "c_free_video";
                sence_ = "video_index";
                break;
            case "c_video_data":
                pos = "c_video_data";
                sence_ = "video_index";
                break;
            case "c_vip_video":
                pos = "c_vip_video";
                sence_ = "video_index";
                break;
            case "c_xn_back":
                pos = "c_xn_back";
                sence_ = "video_index";
                break;
            case "回放底部":
                pos = "c_xzbhfdbzx_livegconsult";
                sence_ = "liveg_index";
                break;
            case "直播底部":
                pos = "c_xzbdbzx_livegconsult";
                sence_ = "liveg_index";
                break;
            case "直播横屏咨询":
                pos = "c_xzbhpzx_livegconsult";
                sence_ = "liveg_index";
                break;
            case "回放横屏咨询":
                pos = "c_xzbhfhpzx_livegconsult";
                sence_ = "liveg_index";
                break;
            case "c_xqygkxn_bbsconsult":
                pos = "c_xqygkxn_bbsconsult";
                sence_ = "bbs_index";
                break;
            case "c_xqylzlxn_bbsconsult":
                pos = "c_xqylzlxn_bbsconsult";
                sence_ = "bbs_index";
                break;
            case "c_pljpxn_bbsconsult":
                pos = "c_pljpxn_bbsconsult";
                sence_ = "bbs_index";
                break;
            case "c_rt_consult":
                pos = "c_rt_consult";
                sence_ = "bbs_index";
                break;
            case "c_xnts_consult":
                pos = "c_xnts_consult";
                sence_ = "home_page";
                break;
            case "c_ltysjzxan_consult":
                pos = "c_ltysjzxan_consult";
                sence_ = "bbs_index";
                break;
            default:
                pos = "";
                sence_ = "";
                break;
        }

        // Only non-empty mapped values replace the arguments, so a null scene passed with an
        // unknown position is returned as null.
        if (isValidString(pos)){position = pos;}
        if (isValidString(sence_)){sence = sence_;}

        // Same build check as above; shows the final pair, or which of the two is empty, as a
        // developer toast.
        if ((!isValidString(AppConfig.getBuildType()) || AppConfig.getBuildType().contains("debug")) && AppConfig.getAppType() != 258546){
            String uselessStr = "";
            if (!isValidString(position)){
                uselessStr = "小能统计：pos为空";
            }else if (!isValidString(sence)){
                uselessStr = "小能统计：sence为空";
            }else {
                uselessStr = "小能统计："+"pos="+position+"  sence="+sence;
            }
            ToastUtils.showCenter(uselessStr);
        }

        return new String[]{position, sence};
    }

    /**
     * 缩放图片
     */
    public static Bitmap scaleBitmap(Bitmap sourceBmp, int width, int height) {
        // Width and height are scaled independently, so the aspect ratio changes when the target
        // does not match it; example: 200x100 to 100x100 uses factors 0.5 and 1.0. Passing true to
        // createBitmap filters the result for smoother scaling.
        int sourceWidth = sourceBmp.getWidth();
        int sourceHeight = sourceBmp.getHeight();
        // 计算缩放比例
        float scaleWidth = (float) width / sourceWidth;
        float scaleHeight = (float) height / sourceHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(sourceBmp, 0, 0, sourceWidth, sourceHeight, matrix, true);
    }


    public static int dp2px(float dpValue) {
        // Same +0.5 rounding as px2dp. Example: 16 dp at density 2.75 is 44.0 + 0.5, cast to 44
        // px.
        final float scale = ApplicationHolder.getApplication().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * //JAVA rsa加密
     */
    public static String rsaEncrypt(String text, String key) {
        String outStr = "";
        try {
            // The key must be the Base64 text of an X.509-encoded RSA public key. PKCS#1 v1.5
            // padding adds randomness, so the same text encrypts differently each time, and it
            // limits the UTF-8 plaintext to the key size in bytes minus 11, e.g. 245 bytes for a
            // 2048-bit key. Any failure, including an overlong text, is printed and returns "".
            byte[] buffer = Base64.decode(key, Base64.NO_WRAP);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            outStr = Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outStr;
    }

    /**
     * 获取颜色的hex码
     */
    public static String getColorHex(int colorId) {
        StringBuffer buffer = new StringBuffer();
        // The colour's alpha byte is masked off and each channel is formatted as two lowercase hex
        // digits. Example: 0xFF3A7BD5 becomes "3a7bd5".
        int color = ApplicationHolder.getApplication().getResources().getColor(colorId);
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0xff00) >> 8;
        int blue = (color & 0xff);
        buffer.append(toHexPair(red)).append(toHexPair(green)).append(toHexPair(blue));
        return buffer.toString();
    }

    public static String toHexPair(int i) {
        // Gives exactly two digits only for 0 to 255: 10 becomes "0a", 200 stays "c8"; larger or
        // negative values come back longer than two characters.
        String value = Integer.toHexString(i);
        if (isValidString(value)) {
            if (value.length() == 1) {
                value = "0" + value;
            } else {
                // 如果length大于1也不用补了
            }
        } else {
            value = "00";
        }
        return value;
    }

    public static boolean isListNotEmpty(List list) {
        return list != null && list.size() > 0;
    }

    /**
     * 检测字符串内是否包含特殊字符
     */
    public static boolean containsSpecialChar(String str) {
        if (isValidString(str)) {
            // The class holds ASCII punctuation plus Chinese full-width punctuation; a single
            // match anywhere returns true. Letters, digits, spaces, hyphen and underscore are not
            // in the set, and invalid strings return false without matching.
            String regex = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(str);
            return m.find();
        }
        return false;
    }

    /**
     * 判断字符串是否有效(主要是判断null等情况)等
     */
    public static boolean isValidString(String str) {
        // Trimming happens before both tests, so whitespace-only text and "null" in any case with
        // surrounding spaces, such as " NULL ", are invalid.
        return str != null &&
                str.trim().length() > 0 &&
                !str.trim().equalsIgnoreCase("null");
    }

    public static void hideSoftInput(Context context) {
        try {
            // The context is cast to Activity; a non-activity context throws ClassCastException,
            // which the catch prints. Nothing happens when no view has focus, and HIDE_NOT_ALWAYS
            // leaves the keyboard open if it was shown with SHOW_FORCED.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // 得到当前活动窗口的 View获取焦点
            if (imm != null && ((Activity) context).getCurrentFocus() != null) {
                // 隐藏键盘
                imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 字符串是否包含不可见控制字符(XML不支持的字符)
     */
    public static boolean containsInvalidXmlChar(String str) {
        // Checks one UTF-16 unit at a time, so surrogate halves (0xD800 to 0xDFFF) fall outside
        // the accepted ranges; any character above the basic plane, such as an emoji, makes this
        // return true.
        int len = str.length();
        for (int i=0;i<len;i++) {
            char c = str.charAt(i);
            if (!isValidXmlChar(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 匹配是否全是字母或汉字
     */
    public static boolean isLettersOrChinese(@Nullable String str) {
        // Requires at least one character and only ASCII letters or the CJK range U+4E00 to
        // U+9FA5; digits, spaces and other scripts fail. A null argument throws from matcher,
        // which is why isLegalName checks null first.
        String REGEX = "^[A-Za-z\\u4E00-\\u9FA5]+$";//仅匹配全是字母或汉字的字符串
        Pattern p = Pattern.compile(REGEX);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopyList(List<T> list) {
        // Copies by serializing the list to bytes and reading it back, so the list and every
        // element must be Serializable, and the elements are rebuilt from the bytes rather than
        // referenced. Any failure is swallowed and returns null rather than a partial copy.
        List<T> result = null;
        ObjectInputStream ois = null;
        ObjectOutputStream oos = null;
        ByteArrayInputStream bais = null;
        ByteArrayOutputStream bos = null;
        try {
            //存储用流
            bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            // 将对象序列化到流
            oos.writeObject(list);
            //从存储中读取用流
            bais = new ByteArrayInputStream(bos.toByteArray());
            ois = new ObjectInputStream(bais);
            // 将流反序列化成对象
            result = (List<T>) ois.readObject();
        } catch (Exception e) {
        } finally {
            try {
                // If an earlier close throws, the later ones are skipped and the error is only
                // printed.
                if (bos != null) bos.close();
                if (oos != null) oos.close();
                if (bais != null) bais.close();
                if (ois != null) ois.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 提供（相对）精确的除法运算。
     *
     * @param scale 精度
     * @return 两个参数的商
     */
    public static double divideDouble(double v1, double v2, int scale) {
        // Going through Double.toString makes 0.1 exactly 0.1 rather than its long binary
        // expansion. The quotient is rounded half-up to scale decimals, e.g. (2, 3, 1) gives 0.7
        // and (1, 3, 2) gives 0.33; a zero divisor throws ArithmeticException.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * @return 返回两位数字
     */
    public static String formatTwoDigits(int digits) {
        // Prefixes one zero to any value below 10, e.g. 7 gives "07" and 0 gives "00"; 10 and
        // above are appended unchanged, so 123 stays "123".
        StringBuilder sb = new StringBuilder();
        if (digits < 10) {
            sb.append("0");
        }
        sb.append(digits);
        return sb.toString();
    }

    public static String maskPhoneNumber(String phoneNum) {
        // Replaces the characters at indices 3 to 6 with four asterisks, e.g. "12345678901"
        // becomes "123****8901". A string of 3 to 6 characters is cut short because replace clamps
        // the end, so "12345" becomes "123****"; fewer than 3 characters throws
        // StringIndexOutOfBoundsException.
        StringBuffer buffer = new StringBuffer(phoneNum);
        buffer.replace(3, 7, "****");
        return buffer.toString();
    }

    /**
     * 获取真实分辨率下的屏幕宽度
     */
    public static int getRealScreenWidthByReflection() {
        // Calls Display.getRealMetrics through reflection; the real metrics include the system bar
        // areas. On any reflection failure the width stays 0.
        Display display = ((WindowManager) ApplicationHolder.getApplication().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // 通过反射调用 getRealMetrics
        int realWidth = 0;
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            realWidth = dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realWidth;
    }

    public static int getScreenHeight(Activity context){
        // With a visible navigation bar the result is the height from Display.getSize plus the
        // status bar height; otherwise the full real height is returned. A missing window manager
        // falls back to the resource metrics height without adding the status bar.
        boolean navigationBarVisible = isNavigationBarVisible(context.getWindow());
        if (navigationBarVisible){
            WindowManager windowManager = (WindowManager) ApplicationHolder.getApplication()
                    .getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null){
                return ApplicationHolder.getApplication().getResources().getDisplayMetrics().heightPixels;
            }else {
                Point screenSize = new Point();
                windowManager.getDefaultDisplay().getSize(screenSize);
                android.util.Log.e("LG","---"+screenSize.y+"--"+getStatusBarHeight(ApplicationHolder.getApplication()));
                return screenSize.y+getStatusBarHeight(ApplicationHolder.getApplication());
            }
        }else {
            android.util.Log.e("LG","---"+CommonUtils2.getRealScreenHeight());
            return CommonUtils2.getRealScreenHeight();
        }
    }

    public static int getDimen(int id) {
        // Resolves the id with ContextCompat.getColor, so it treats the id as a colour resource
        // and returns a colour value.
        return ContextCompat.getColor(ApplicationHolder.getApplication(), id);
    }

    /**
     * @param url 需要进行编码的连接
     * @return 返回编码后的连接
     */
    public static String encodeUrl(String url) {
        // Null gives ""; a URL without an http or https scheme is treated as a path on the image
        // base URL from ApiUrls, joined with exactly one slash. Example: base B and "/img/a b.png"
        // give "B/img/a b.png" before encoding.
        if (url == null) return "";
        if (!url.startsWith("http://") && !url.startsWith("https://")){
            String tuBase = ApiUrls.getTuBaseUrl();
            if (url.startsWith("/")){
                url = url.substring(1,url.length());
            }
            if (!tuBase.endsWith("/")){
                url = tuBase+"/"+url;
            }else {
                url = tuBase+url;
            }
        }
        try {
            // Replace "+"-encoded spaces with %20
            url = URLEncoder.encode(url, "utf-8");
            // URLEncoder does form encoding, turning spaces into "+", so those become %20; the
            // replacements below then restore : / ? = & and # so the URL keeps its structure.
            // Example: "B/img/a b.png" ends as "B/img/a%20b.png". A "+" already in the input is
            // encoded to %2B first, so it stays %2B rather than becoming %20.
            url = url.replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {

        }
        url = url.replaceAll("%3A", ":");
        url = url.replaceAll("%2F", "/");
        url = url.replaceAll("%3F", "?");
        url = url.replaceAll("%3D", "=");
        url = url.replaceAll("%26", "&");
        url = url.replaceAll("%23", "#");
        return url;
    }

    /**
     * 获取真实屏幕的高度
     */
    public static int getRealScreenHeight() {
        WindowManager windowManager = (WindowManager) ApplicationHolder.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null)
            return ApplicationHolder.getApplication().getResources().getDisplayMetrics().heightPixels;
        // getRealSize includes the system bars, unlike getSize; with no window manager the
        // resource metrics height is used instead.
        Point screenSize = new Point();
        // 解决有虚拟按键无法获取屏幕真实高度的问题
        windowManager.getDefaultDisplay().getRealSize(screenSize);
        return screenSize.y;
    }

    /**
     * 获取真实屏幕的宽度
     */
    public static int getRealScreenWidth() {
        WindowManager windowManager = (WindowManager) ApplicationHolder.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null)
            return ApplicationHolder.getApplication().getResources().getDisplayMetrics().widthPixels;
        // Same as getRealScreenHeight, taking the x side of the real size.
        Point screenSize = new Point();
        // 解决有虚拟按键无法获取屏幕真实宽度的问题
        windowManager.getDefaultDisplay().getRealSize(screenSize);
        return screenSize.x;
    }

    /**
     * 获取屏幕宽度 px/dp
     *
     * @param:dp是否dp顾名思义
     */
    public static int getScreenWidth(Context context, boolean dp) {
        // getMetrics gives the app's display area; with dp true the width is divided by density
        // and truncated, e.g. 1080 px at 2.75 gives 392 dp.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        if (dp) {
            float density = outMetrics.density;
            return (int) (widthPixels / density);
        }
        return widthPixels;
    }

    /**
     * 获取真实屏幕宽高
     *
     * @param type 0、获取宽度；其他、获取高度
     */
    public static int getScreenSize(WindowManager manager, int type) {
        // Same reflective getRealMetrics call as getRealScreenWidthByReflection; type 0 picks the
        // width, any other value the height, and a failure gives 0 for either.
        Display display = manager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        int realWidth = 0, realHeight;
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            realWidth = dm.widthPixels;
            realHeight = dm.heightPixels;
            return type == 0 ? realWidth : realHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Falls back to 20 dp when the platform's status_bar_height dimension cannot be found (an
        // id of 0); the platform value wins when present.
        int result = dp2px(20);
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取字符串资源
     */
    public static String getStringRes(int stringRes) {
        return ApplicationHolder.getApplication().getString(stringRes);
    }

    @SuppressLint("MissingPermission")
    public static String getUniqueId(Context context) {
        // The context argument is not used; the id comes from the shared UniqueIdManager instance.
        return UniqueIdManager.Companion.getLazyInstance().getUniqueId();
    }

    /**
     * 获取版本号名称
     * @return versionName
     */
    public static String getAppVersionName(Context context) {
        String versionName = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            // Returns null when the package lookup fails, so the result may be null.
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    // Other names callers use for the checks and helpers above.

    public static boolean isNotEmpty(String str) {
        // Each alias below only forwards, so they keep the exact rules of isValidString and
        // isListNotEmpty, including rejecting "null" text.
        return isValidString(str);
    }

    public static boolean isNotEmpty(List list) {
        return isListNotEmpty(list);
    }

    public static boolean isStrNotEmpty(String str) {
        return isValidString(str);
    }

    public static boolean hasText(String str) {
        return isValidString(str);
    }

    public static boolean checkString(String str) {
        return isValidString(str);
    }

    public static boolean hasItems(List list) {
        return isListNotEmpty(list);
    }

    public static boolean isNotEmptyList(List list) {
        return isListNotEmpty(list);
    }

    /** Colour value of a colour resource. */
    public static int getColor(int colorRes) {
        // Unlike getColorHex, this keeps the alpha and resolves through ContextCompat against the
        // application context.
        return ContextCompat.getColor(ApplicationHolder.getApplication(), colorRes);
    }

    public static int dpToPx(float dpValue) {
        return dp2px(dpValue);
    }

    /** Rounded background; the colours are colour resource ids, as in createRoundedDrawable. */
    public static GradientDrawable createRoundedBackground(int radius, int strokeWidth, int strokePressColor, int fillColor) {
        return createRoundedDrawable(radius, strokeWidth, strokePressColor, fillColor);
    }

    public static GradientDrawable createShapeDrawable(int radius, int strokeWidth, int strokePressColor, int fillColor) {
        return createRoundedDrawable(radius, strokeWidth, strokePressColor, fillColor);
    }

    public static GradientDrawable getRoundDrawable(int radius, int strokeWidth, int strokePressColor, int fillColor) {
        return createRoundedDrawable(radius, strokeWidth, strokePressColor, fillColor);
    }

    /** A download URL: relative paths joined to the image host and encoded, as encodeUrl does. */
    public static String formatUrl(String url) {
        return encodeUrl(url);
    }

    /** The last path segment of a URL (the file name), "" for null. */
    public static String getUrlName(String url) {
        // Cuts at the first '?' and returns what follows the last '/'; a '#' fragment is kept.
        // Example: "a/b/c.png?x=1" gives "c.png"; a URL with no slash is returned whole, and one
        // ending in '/' gives "".
        if (url == null) return "";
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) end = query;
        String path = url.substring(0, end);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** A person's name: letters or Chinese characters only. */
    public static boolean isLegalName(String name) {
        return name != null && isLettersOrChinese(name);
    }

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", email);
    }

    public static boolean isToday(long timeMillis) {
        // Both calendars use the default time zone and locale, so "today" means the same year and
        // day of year by the device's clock.
        java.util.Calendar now = java.util.Calendar.getInstance();
        java.util.Calendar other = java.util.Calendar.getInstance();
        other.setTimeInMillis(timeMillis);
        return now.get(java.util.Calendar.YEAR) == other.get(java.util.Calendar.YEAR)
                && now.get(java.util.Calendar.DAY_OF_YEAR) == other.get(java.util.Calendar.DAY_OF_YEAR);
    }

    public static String getVersionName(Context context) {
        return getAppVersionName(context);
    }

    public static String getPhoneModel() {
        return android.os.Build.MODEL;
    }

    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    // The app's own description (name, icon, environment, channel, type), set once at start.

    private static AppInfoApi appInfoApi;

    /**
     * Replaces the stored description unconditionally, including with null, which sends the
     * getters below back to AppConfig.
     */
    public static void setValue(AppInfoApi appInfoApi) {
        CommonUtils2.appInfoApi = appInfoApi;
    }

    /**
     * Keeps the first description given; a later one replaces it only when {@code force} is true.
     */
    public static void setValue(AppInfoApi appInfoApi, boolean force) {
        // The first non-null description sticks; passing null without force while none is stored
        // leaves the field null.
        if (CommonUtils2.appInfoApi == null || force) {
            CommonUtils2.appInfoApi = appInfoApi;
        }
    }

    /** The signed-in user's login token ("" when no one is signed in). */
    public static String getToken() {
        // A null token is mapped to "" so callers can concatenate or compare it without a null
        // check.
        String token = session.UserSession.getLoginToken();
        return token == null ? "" : token;
    }

    /** Environment code (127474 test, 258546 release, 193010 rd). */
    public static int getApiEnvInt() {
        // The field is read once into a local so the null check and the call use the same object
        // even if setValue runs in between; without a description the value comes from AppConfig.
        AppInfoApi info = appInfoApi;
        return info != null ? info.getEnvType() : AppConfig.getEnvironment();
    }

    /** The build channel ("debug" in debug builds). */
    public static String getCrashs() {
        AppInfoApi info = appInfoApi;
        // Returns the channel, from the stored description when set, otherwise from AppConfig.
        return info != null ? info.getChannel() : AppConfig.getChannel();
    }

    /** The app type (product id). */
    public static int getProId() {
        AppInfoApi info = appInfoApi;
        return info != null ? info.getAppType() : AppConfig.getAppType();
    }

    public static boolean isDebug() {
        // Same fallback rule as getApiEnvInt: the stored description wins, AppConfig answers when
        // none is set.
        AppInfoApi info = appInfoApi;
        return info != null ? info.isDebug() : AppConfig.isDebug();
    }
}
