/*
 * Detects display cutouts and reports the top inset height in pixels. On API 28 and later it uses
 * the platform: the root WindowInsets' DisplayCutout for detection and the status bar height for
 * size. Below that it runs vendor probes in a fixed order, mostly by reflection on classes that
 * exist only on that vendor's firmware. Each probe falls back to false or 0 when its class, method
 * or resource is missing. Separate model checks match the strings FS8018 and VTR-AL00.
 */
package duia.living.sdk.core.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import duia.living.sdk.core.guide.util.ScreenUtils;

import app.util.CommonUtils2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 异型屏适配
 *
 */
public class NotchUtils {
    /**
     * This bit mask is passed to FtFeature.isFeatureSupport in hasNotchAtVivo.
     */
    private static final int VIVO_NOTCH = 0x00000020;//是否有凹槽
    private static final int VIVO_FILLET = 0x00000008;//是否有圆角

    /**
     * Returns the notch (top inset) height in pixels: on API 28 and later always the
     * status bar height, otherwise a per-brand value.
     */
    @SuppressLint("DefaultLocale")
    public static int getNotchHeight(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return ScreenUtils.getStatusBarHeight(context);
        } else {
            // The brand is upper-cased, so "vivo" and "Huawei" both match. The checks run in
            // order, so a device whose brand contains HUAWEI never reaches the FS8018 check. An
            // FS8018 with another brand yields dp2px(46) pixels.
            String brand = Build.BRAND.trim().toUpperCase();
            if (brand.contains("HUAWEI")) {
                Log.d("device brand", "HUAWEI");
                return getNotchSizeAtHuawei(context);
            } else if (brand.contains("OPPO")) {
                Log.d("device brand", "OPPO");
                return getNotchSizeAtOppo(context);
            } else if (brand.contains("VIVO")) {
                Log.d("device brand", "VIVO");
                return getNotchSizeAtVivo(context);
            } else if (getSystemModel().contains("FS8018")) {
                return CommonUtils2.dp2px(46.0F);
            } else {
                return ScreenUtils.getStatusBarHeight(context);
            }
        }
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    private static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取华为刘海高度
     */
    private static int getNotchSizeAtHuawei(Context context) {
        // The default {0, 0} makes the result 0 when reflection fails; on success the second
        // element of the returned array is used as the height.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl
                    .loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("NotchScreenUtil", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("NotchScreenUtil", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("NotchScreenUtil", "getNotchSize Exception");
        }
        return ret[1];
    }

    /**
     * OPPO 刘海高度
     */
    private static int getNotchSizeAtOppo(Context context) {
        int result = 0;
        // Reads the system status_bar_height dimen, as the vivo method does. An id of 0 means the
        // resource was not found and leaves the result at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * vivo 刘海高度
     */
    private static int getNotchSizeAtVivo(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private static int getInt(String key, Activity activity) {
        int result = 0;
        // Only a manufacturer of exactly "Xiaomi" (case-sensitive) reads the property; every other
        // device gets 0.
        if (isXiaomi()) {
            try {
                ClassLoader classLoader = activity.getClassLoader();
                Class<?> SystemProperties = classLoader.loadClass("android.os.SystemProperties");
                //参数类型
                Class[] paramTypes = {String.class, int.class};
                // Reflectively calls SystemProperties.getInt(String, int) with default 0, so a
                // missing property also gives 0.
                Method getInt = SystemProperties.getMethod("getInt", paramTypes);
                //参数
                Object[] params = {new String(key), new Integer(0)};
                result = (int) getInt.invoke(SystemProperties, params);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static boolean isXiaomi() {
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    /**
     * 判断是否为刘海屏
     * 小米通过 ro.miui.notch 判断是否开启刘海 如果=1 则开启了刘海屏
     */
    public static boolean hasNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // getRootWindowInsets returns null until the view is attached to a window, so an
            // earlier call reports no notch.
            WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            return windowInsets != null && windowInsets.getDisplayCutout() != null;
        } else {
            boolean ret = false;
            // Below API 28 the probes are OR-ed and short-circuit left to right, so later
            // reflective probes run only while earlier ones return false.
            if (getInt("ro.miui.notch", activity) == 1 ||
                    hasNotchAtHuawei(activity) ||
                    hasNotchAtOPPO(activity) ||
                    hasNotchAtVivo(activity) || isOtherNotch()) {
                ret = true;
            }
            return ret;
        }
    }

    private static DisplayCutout isAndroidP(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Returns the cutout only on API 28 and later when insets are available; null covers both
        // no cutout and not yet known.
        if (decorView != null && Build.VERSION.SDK_INT >= 28) {
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets != null) {
                return windowInsets.getDisplayCutout();
            }
        }
        return null;
    }

    /**
     * 判断华为手机是否存在刘海
     */
    private static boolean hasNotchAtHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("hasNotchAtHuawei", " ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("hasNotchAtHuawei ", "NoSuchMethodException");
        } catch (Exception e) {
            Log.e("hasNotchAtHuawei", " Exception");
        } finally {
            // Returning from finally discards any throwable from the try block, including errors
            // not caught above, so every failure yields false.
            return ret;
        }
    }

    /**
     * 判断oppo手机是否存在刘海
     */
    private static boolean hasNotchAtOPPO(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 判断VIVO手机是否存在刘海
     */
    private static boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            // Asks the vendor FtFeature class whether the VIVO_NOTCH bit is supported, calling it
            // as a static method.
            ret = (boolean) method.invoke(FtFeature, VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
            Log.e("hasNotchAtVivo", "ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("hasNotchAtVivo ", "NoSuchMethodException");
        } catch (Exception e) {
            Log.e("hasNotchAtVivo", " Exception");
        } finally {
            return ret;
        }
    }

    private static boolean isOtherNotch() {
        if (getSystemModel().contains("FS8018")) {
            return true;
        }
        return false;
    }

    public static boolean isHUAWEIP10() {
        // Uses the raw Build.BRAND, so unlike getNotchHeight this match is case-sensitive.
        if (getDeviceBrand().contains("HUAWEI") && getSystemModel().contains("VTR-AL00")) {
            return true;
        } else {
            return false;
        }
    }
}
