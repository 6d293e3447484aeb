/*
 * Caches API response strings on disk, keyed by URL. buildKeyFromQuery and newKey2 turn a URL and
 * its query parameters into a normalized key with the parameter pairs sorted, so the same request
 * gives the same key whatever order its parameters arrive in. putString, putStringWithExpiry and
 * getCachedString then store and read entries under such keys.
 */
package com.evdanix.tool_core.helper;

import com.evdanix.tool_core.net.ACache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AppLog;
import app.util.AppStorage;

/**
 * Api请求结果缓存工具类
 */
public class HttpCacheHelper {
    /**
     * One shared ACache in the app's disk cache directory, created when the class first loads; 50
     * * 1024 * 1024L is 52,428,800.
     */
    final static ACache httpCache = ACache.get(AppStorage.getDiskCacheDir(ApplicationHolder.getApplication().getApplicationContext(), "HttpCache-duia"),
            50 * 1024 * 1024L, 99999);

    public static String getCachedString(String url) {
        String cac = httpCache.getAsString(url);
        // A miss returns "" rather than null.
        return cac == null ? "" : cac;
    }

    public static String buildKeyFromQuery(String url, String query) {
        HashMap<String, String> newMap = null;
        // Pairs without "=", or with "=" first or last, are dropped, and the key ends at the first
        // "=". For example, "b=2&a=1&c=&=x" gives {b=2, a=1}, and a repeated key keeps its last
        // value.
        if (query != null && !query.isEmpty() && query.contains("=")) {
            newMap = new HashMap<>();
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                if (pair.contains("=")) {
                    if (!pair.startsWith("=") && !pair.endsWith("=")) {
                        int dd = pair.indexOf("=");
                        String key = pair.substring(0, dd);
                        String value = pair.substring(dd + 1);
                        newMap.put(key, value);
                    }
                }
            }
        }
        return newKey2(url, newMap);
    }

    public static String newKey2(String url, Map<String, String> map) {
        if ((url == null) || (url.isEmpty())) {
            AppLog.error("url is null");
            return "";
        }
        if ((url.contains("http://")) || (url.contains("https://"))) {
            int ddd = url.lastIndexOf("//");
            if (ddd > url.indexOf("http") + 8 - 1) {
                url = url.substring(0, ddd) + url.substring(ddd + 1);
            }
        } else {
            AppLog.error("DUIA_CACHE", "请在进行网络缓存操作时提供完整URL ：\n newKey(String url, Map<String, String> map)\n your url is :" + url);
        }

        if (map != null && !map.isEmpty()) {
            List<String> keys = new ArrayList<>();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                keys.add(entry.getKey() + "=" + entry.getValue() + "&");
            }
            // Sorting makes the key independent of map order: {b=2, a=1} yields "?a=1&b=2" after
            // the trailing "&" is removed.
            Collections.sort(keys);
            StringBuilder paramsBuilder = new StringBuilder();
            for (String string : keys) {
                paramsBuilder.append(string);
            }
            if (paramsBuilder.length() > 0) {
                paramsBuilder.deleteCharAt(paramsBuilder.length() - 1);
            }
            url = url + "?" + paramsBuilder.toString();
        }
        return url;
    }


    public static void putString(String url, String content) {
        // Uses a fixed expiry of 604800, which is 7 × 24 × 3600.
        putStringWithExpiry(url, content, 604800);
    }

    public static void putStringWithExpiry(String url, String content, int expiry) {
        httpCache.put(url, content, expiry);
    }
}
