// Stand-in for the CC live SDK: a plain stand-in that lets the live room run; it plays no video and joins no room.
package com.bokecc.sdk.mobile.live.util;

import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {
    public static String createQueryString(Map<String, String> params) {
        if (params == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            try {
                sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException ex) {
                sb.append(e.getKey()).append('=');
            }
        }
        return sb.toString();
    }
}
