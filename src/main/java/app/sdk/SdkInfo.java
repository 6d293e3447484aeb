/*
 * Builds the JSON request header map from a trace id, an app id and the device brand, model and OS
 * release read from Build.
 */
package app.sdk;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Device and SDK facts in the headers of the carrier requests.
 */
public class SdkInfo {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static Map<String, String> buildHeaders(Context context, String traceId, String appId) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        // A null trace id or app id becomes an empty string, so no header value is ever null.
        headers.put("traceId", traceId == null ? "" : traceId);
        headers.put("appid", appId == null ? "" : appId);
        headers.put("brand", getBrand());
        headers.put("model", getModel());
        // The release is prefixed, so "13" gives "android 13".
        headers.put("os", "android " + getOsVersion());
        return headers;
    }
}
