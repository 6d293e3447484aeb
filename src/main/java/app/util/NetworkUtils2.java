/*
 * Answers whether the active network is connected and whether it is Wi-Fi or cellular, by asking
 * ConnectivityManager. Methods without a Context get one from ApplicationHolder.getApplication(),
 * and the others use the caller's. The Context-taking Wi-Fi and mobile checks read
 * NetworkCapabilities transports from API 23 on and NetworkInfo types before it. The connected
 * checks and the no-argument Wi-Fi check use NetworkInfo only. The short-named methods at the end
 * forward to these checks.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.NonNull;

import com.evdanix.tool_core.helper.ApplicationHolder;
import com.tencent.mars.xlog.Log;

public class NetworkUtils2 {

   /**
     * 获取当前网络
     *
     * @return NetworkInfo
     */
    private static NetworkInfo getActiveNetworkInfo2() {
        ConnectivityManager connect = (ConnectivityManager) ApplicationHolder.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, which isNetworkConnected treats as not connected.
        return connect.getActiveNetworkInfo();
    }

    /**
     * @return 当前网络是否可用
     */
    public static boolean isNetworkConnected() {
        NetworkInfo info = getActiveNetworkInfo2();
        return info != null && info.isConnected();
    }

  /**
     * 判断是否是移动网络
     */
    public static boolean isMobileConnected(@NonNull Context context) {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // From API 23 the transports of the active Network decide; null capabilities, for
            // example with no active network, leave result false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //最新方式
                NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
                if (nc != null) {
                    // A network that reports both cellular and Wi-Fi transports makes both this
                    // check and isWifiConnected(Context) true.
                    result = nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                }
            } else {
                //之前方式
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // Before API 23 the network must be connected and of TYPE_MOBILE; the early return
                // gives the same true that result would.
                if (activeNetwork != null) {
                    // connected to the internet
                    if (activeNetwork.isConnected() && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // connected to mobile data
                        return true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * wifi是否连接
     */
    public static boolean isWifiConnected() {
        ConnectivityManager connect = (ConnectivityManager) ApplicationHolder.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean iswifi = false;
        // Any Throwable during the lookup is logged to xlog and leaves the answer false.
        try {
            if (connect == null) {
                // 未获取到连接管理者
                iswifi = false;
            } else {
                // 若能获取到wifi网络管理者，并且wifi处于连接状态
                NetworkInfo activeInfo = connect.getActiveNetworkInfo();
                // All three must hold: an active network, connected, of TYPE_WIFI; this method
                // uses NetworkInfo on every API level, unlike isWifiConnected(Context).
                if (activeInfo != null && activeInfo.isConnected() && activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    iswifi = true;
                }
            }
        } catch (Throwable r) {
            Log.e("NetworkUtils", "判断wifi是否连接状态异常" + r.getMessage());
        }
        return iswifi;
    }

    /**
     * wifi是否连接
     */
    public static boolean isWifiConnected(@NonNull Context context) {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // Same split by API level as isMobileConnected, testing TRANSPORT_WIFI or TYPE_WIFI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //最新方式
                NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
                if (nc != null) {
                    result = nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                }
            } else {
                //之前方式
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    // connected to the internet
                    if (activeNetwork.isConnected() && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                        // connected to wifi
                        return true;
                    }
                }
            }

        }
        return result;
    }

    /**
     * Whether the active network of the context is connected (the {@code (Context)} forms callers
     * use under several names).
     */
    public static boolean isNetworkConnected(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * This and the short names below only forward; none tests whether the network actually reaches
     * the internet.
     */
    public static boolean isNetworkAvailable(@NonNull Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    public static boolean isConnected(@NonNull Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isAvailable(@NonNull Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isWifi(@NonNull Context context) {
        return isWifiConnected(context);
    }

    public static boolean isMobile(@NonNull Context context) {
        return isMobileConnected(context);
    }
}
