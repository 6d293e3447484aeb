/*
 * Reports whether an active network is available, answering true when no Context is available to
 * ask.
 */
package app.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evdanix.tool_core.helper.ApplicationHolder;

/**
 * 网络可用性检查工具。
 *
 * <p>当 appContext 未初始化时默认返回 true。
 */
public class NetworkChecker {

    /**
     * Read once when the class initializes; if the holder has no application yet, it stays null
     * unless this public field is assigned later.
     */
    public static Context appContext = ApplicationHolder.getApplication();

    /**
     * 检查当前网络是否可用。
     *
     * @return true 表示网络可用或无法判断（appContext 未初始化）
     */
    public static final boolean isNetworkAvailable() {

        if (appContext == null) {
            return true;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
    }

}
