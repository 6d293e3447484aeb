/*
 * Turns system connectivity broadcasts into a WIFI, MOBILE or NONE status for a single registered
 * callback. Wi-Fi state and Wi-Fi connection broadcasts are only logged. For the connectivity
 * action, onReceive first records the network type in netStatus: 1 for Wi-Fi and 2 for mobile,
 * falling back to NetworkUtils2 checks and then to 1. checkNetworkStatus then uses the network's
 * state to decide whether to report and what. setCallBack supplies the callback, and the activity
 * in this module registers this receiver only for the connectivity action.
 */
package duia.living.sdk.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.evdanix.tool_core.helper.ApplicationHolder;
import com.tencent.mars.xlog.Log;

import duia.living.sdk.core.view.control.NetWorkStatusCallback;

import app.util.NetworkUtils2;

public class StartServiceReceiver extends BroadcastReceiver {

    /**
     * 0 before any connectivity broadcast, 1 for Wi-Fi, 2 for mobile; it persists between
     * broadcasts and is read by checkNetworkStatus.
     */
    int netStatus = 0;//网络状态

    NetWorkStatusCallback netWorkStatusCallback;

    @Override
    public void onReceive(Context context, Intent intent) {
        //WIFI开关广播
        if ("android.net.wifi.WIFI_STATE_CHANGED".equals(intent.getAction())) {
            // A missing extra yields 0, which equals WIFI_STATE_DISABLING, so it is logged as
            // disabling.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                Log.e("netstatus", "wifi已关闭");
            } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                Log.e("netstatus", "wifi已开启");
            } else if (wifiState == WifiManager.WIFI_STATE_ENABLING) {
                Log.e("netstatus", "wifi开启中");
            } else if (wifiState == WifiManager.WIFI_STATE_DISABLING) {
                Log.e("netstatus", "wifi关闭中");
            }
        }
        //wifi连接广播
        if ("android.net.wifi.STATE_CHANGE".equals(intent.getAction())) {
            // Logging only; this branch never changes netStatus or calls the callback.
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (parcelableExtra != null) {
                Log.e("netstatus", "wifi parcelableExtra不为空");
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                boolean isConnected = state == NetworkInfo.State.CONNECTED;
                if (isConnected) {
                    Log.e("netstatus", "wifi 已连接网络");
                    if (networkInfo.isAvailable()) {
                        Log.e("netstatus", "wifi 已连接网络，并且可用");
                    } else {
                        Log.e("netstatus", "wifi 已连接网络，但不可用");
                    }
                } else {
                    Log.e("netstatus", "wifi 未连接网络");
                }
            } else {
                Log.e("netstatus", "wifi parcelableExtra为空");
            }
        }
        //总网络连接广播
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // The lines below read its type directly, so this path relies on the extra being
            // present.
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            Log.e("netstatus", "(onReceive:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> networkInfo.getType()=" + networkInfo.getType());
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                Log.e("netstatus", "总网络 连接的是wifi网络");
                netStatus = 1;

            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                Log.e("netstatus", "总网络 连接的是移动网络");
                netStatus = 2;

            } else {
                // Types other than Wi-Fi and mobile fall back to asking NetworkUtils2 which link
                // is connected; when neither is, netStatus still becomes 1.
                if (NetworkUtils2.isWifiConnected()) {
                    Log.e("netstatus", "(onReceive:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->" + "isWifiConnected ");
                    netStatus = 1;

                } else if (NetworkUtils2.isMobileConnected(ApplicationHolder.getApplication())) {
                    Log.e("netstatus", "(onReceive:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> isMobileData");
                    netStatus = 2;

                } else {
                    Log.e("netstatus", "(onReceive:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> null!!!!!");
                    netStatus = 1;

                }
            }
            // Runs for each connectivity broadcast after netStatus is set, so the reported status
            // matches this broadcast's type.
            checkNetworkStatus(networkInfo);
        } else {
            // Any other action, including the two Wi-Fi actions above, ends here with only a log
            // line.
            Log.e("netstatus", "(onReceive:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> ！！！！！！网络判断是未连接！！！！！！");

        }
    }

    /**
     * Reports at most one status per call. Connected or connecting and available gives MOBILE when
     * netStatus is 2 and WIFI otherwise. Connected but unavailable gives NONE. Disconnected or
     * disconnecting gives nothing if NetworkUtils2 still sees Wi-Fi or mobile, and NONE otherwise.
     * Any other state gives WIFI. Example: a mobile broadcast in the CONNECTED, available state
     * sets netStatus to 2 and reports MOBILE.
     */
    private void checkNetworkStatus(NetworkInfo networkInfo) {
        String str = "";

        if (networkInfo != null) {
            Log.e("netstatus", "总网络 info非空");

            if (networkInfo.getState() == NetworkInfo.State.CONNECTED || networkInfo.getState() == NetworkInfo.State.CONNECTING) {
                Log.e("netstatus", "总网络 已连接网络");

                if (networkInfo.isAvailable()) {
                    Log.e("netstatus", "总网络 已连接网络，并且可用");
                    if (netWorkStatusCallback != null) {
                        Log.e("netstatus", "(checkNetworkStatus:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> netWorkStatusCallback!=null " + " netStatus=" + netStatus);

                        if (netStatus == 1) {
                            netWorkStatusCallback.netStatus(NetWorkStatusCallback.NetStatus.WIFI);

                        } else if (netStatus == 2) {
                            netWorkStatusCallback.netStatus(NetWorkStatusCallback.NetStatus.MOBILE);

                        } else {
                            Log.e("netstatus", "(checkNetworkStatus:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->netstatus != 1||2 !!!");
                            netWorkStatusCallback.netStatus(NetWorkStatusCallback.NetStatus.WIFI);
                        }
                        return;
                    } else {
                        str = "(checkNetworkStatus:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> netWorkStatusCallback==null  !!!";
                    }

                } else {
                    Log.e("netstatus", "总网络 已连接网络，但不可用");
                    netWorkStatusCallback.netStatus(NetWorkStatusCallback.NetStatus.NONE);
                    return;
                }

            } else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTED || networkInfo.getState() == NetworkInfo.State.DISCONNECTING) {
                // A disconnect for one network is ignored while another link is up, e.g. losing
                // Wi-Fi while mobile data is connected reports nothing.
                if (NetworkUtils2.isWifiConnected() || NetworkUtils2.isMobileConnected(ApplicationHolder.getApplication())) {
                    //有网络 不做任何处理
                    return;
                } else {
                    str = "总网络 未连接网络";
                    netWorkStatusCallback.netStatus(NetWorkStatusCallback.NetStatus.NONE);
                }

            } else {
                Log.e("netstatus", "(checkNetworkStatus:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->!!!! networkInfo.getState()=" + networkInfo.getState());
                netWorkStatusCallback.netStatus(NetWorkStatusCallback.NetStatus.WIFI);
                return;
            }

        } else {
            str = "总网络 info为空";
        }
        // Reached by the paths that did not return early: no callback, no network info, or a
        // disconnect already reported as NONE.
        Log.e("netstatus", str);

    }

    //网络状态监听接口
    public void setCallBack(NetWorkStatusCallback netWorkStatusCallback) {
        // Replaces any earlier callback; only one listener is kept.
        this.netWorkStatusCallback = netWorkStatusCallback;
    }

}
