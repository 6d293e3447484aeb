/*
 * Turns a possibly relative API path into a full URL and percent-encodes it, keeping the
 * characters that separate URL parts readable. A url containing neither http nor Http is joined to
 * a base, either ApiUrls.getTuBaseUrl() or one the caller gives, with a slash added when missing;
 * empty or null input gives an empty string.
 */
package app.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evdanix.tool_core.helper.ApiUrls;

import java.net.URLEncoder;

/**
 * 类描述：Url拼接工具类
 */
public class UrlUtils {

    /***
     * 构建Url
     * @param url 接口地址
     */
    public static String buildEncodedUrl(@Nullable String url) {
        String apiURL;//接口地址
        String encodeURL;
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            // The test matches anywhere in the text, so a path such as /api/httpInfo counts as
            // absolute and gets no base.
            if (!url.contains("http") && !url.contains("Http")) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(ApiUrls.getTuBaseUrl());
                if (!url.startsWith("/")) {
                    stringBuffer.append("/");
                }
                stringBuffer.append(url);
                apiURL = stringBuffer.toString();
            } else {
                apiURL = url;
            }
            //Encodeing
            encodeURL = encodeUrl(apiURL);

            return encodeURL;
        }
    }
    public static String buildEncodedUrl(@Nullable String url, String baseUrl) {
        String apiURL;//接口地址
        String encodeURL;
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            if (!url.contains("http") && !url.contains("Http")) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(baseUrl);
                if (!url.startsWith("/")) {
                    stringBuffer.append("/");
                }
                stringBuffer.append(url);
                apiURL = stringBuffer.toString();
            } else {
                apiURL = url;
            }
            //Encodeing
            encodeURL = encodeUrl(apiURL);

            return encodeURL;
        }
    }
    private static String encodeUrl(String url) {
        String encodeURL = "";
        try {
            encodeURL = URLEncoder.encode(url, "utf-8").replaceAll("\\+", "%20");
            encodeURL = encodeURL.replaceAll("%3A", ":").replaceAll("%2F", "/")
                    .replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%23", "#");
        } catch (Exception ex) {

        }
        return encodeURL;
    }

    /** Decodes a percent-encoded (UTF-8) URL; the text as it is when it cannot be decoded. */
    public static String decode(String url) {
        if (url == null) {
            return null;
        }
        try {
            // A raw + in url becomes a space, and a malformed escape such as a trailing % throws
            // and is caught below.
            return java.net.URLDecoder.decode(url, "utf-8");
        } catch (Exception ex) {
            return url;
        }
    }
}
