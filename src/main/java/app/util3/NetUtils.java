/*
 * Network helpers with no shared state. getPublicIp makes a blocking HTTP request to an IP lookup
 * service and formats the answer, and isWifiConnected checks whether the active connection is
 * Wi-Fi.
 */
package app.util3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.mars.xlog.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class NetUtils {
    /**
     * 获取真实IP地址
     */
    public static String getPublicIp() {
        String tempip = "";
        HttpURLConnection conn = null;
        BufferedReader bufferedReader = null;
        try {
            URL url = new URL(
                    "http://ip.taobao.com/service/getIpInfo2.php?ip=myip");
            conn = (HttpURLConnection) url.openConnection();
            conn.setUseCaches(false);
            // Only an HTTP 200 response is read; the body is joined line by line before being
            // parsed as one JSON object.
            if (conn.getResponseCode() == 200) {
                InputStream inputStream = conn.getInputStream();
                bufferedReader = new BufferedReader(
                        new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String str = null;
                while ((str = bufferedReader.readLine()) != null) {
                    stringBuilder.append(str + "\n");
                }
                JSONObject jsonObject = new JSONObject(
                        stringBuilder.toString());
                // getString throws when a key is missing, which lands in the catch below and
                // leaves the result empty.
                if (jsonObject.getString("code").equals("0")) {
                    jsonObject = jsonObject.getJSONObject("data");
                    tempip = jsonObject.getString("ip")
                            + "("
                            + jsonObject.getString("country")
                            + jsonObject.getString("area")
                            + "区"
                            + jsonObject.getString("region")
                            + jsonObject.getString("city")
                            + jsonObject.getString("isp") + ")";
                    Log.e("提示", "您的IP地址是：" + tempip);
                } else {
                    Log.e("提示", "IP接口异常，无法获取IP地址！");
                }
            } else {
                Log.e("提示", "网络连接异常，无法获取IP地址！");
            }
        } catch (Exception e) {
            Log.e("提示", "获取IP地址时出现异常，异常信息是：" + e.toString());
        } finally {
            // The reader and connection are released on every path, including after an exception.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Log.e("提示", e.toString());
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return tempip;
    }
    /**
     * 检查WIFI状态
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWiFiNetworkInfo = null;
        mWiFiNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when there is an active network, it reports itself available and its type is
        // TYPE_WIFI; no active network gives false.
        if (mWiFiNetworkInfo != null) {
            if (mWiFiNetworkInfo.isAvailable()
                    && ConnectivityManager.TYPE_WIFI == connectivityManager
                    .getActiveNetworkInfo().getType()) {
                return true;
            }
        }
        return false;
    }
}
