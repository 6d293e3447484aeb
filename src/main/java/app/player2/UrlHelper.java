/*
 * Builds absolute, percent-encoded URLs from paths, choosing the host by the configured
 * environment name.
 */
package app.player2;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evdanix.qbank.api.QbankConfig;

import java.net.URLEncoder;

public class UrlHelper {
    public static String getBaseUrl() {

        String baseUrl = "http://site.example";
        // Unknown names keep the default host; a null name would make the string switch throw
        // NullPointerException.
        switch (QbankConfig.instance.getEnvironmentName()) {
            case "rdtest":
                baseUrl = "http://dev.site.example";
                break;
            case "test":
                baseUrl = "http://staging.site.example";
                break;
            case "release":
                baseUrl = "http://site.example";
                break;
            default:
                break;
        }
        return baseUrl;
    }

    public static String buildUrl(@Nullable String pathUrl) {
        if (TextUtils.isEmpty(pathUrl))
            return "";
        // Any occurrence of "http" or "Http" anywhere marks the input as absolute, so it is only
        // encoded.
        if (!pathUrl.contains("http") && !pathUrl.contains("Http")) {
            String host = getBaseUrl();
            StringBuffer sb = new StringBuffer();
            sb.append(host);
            // Example: "a/b" becomes the host plus "/a/b", while "/a/b" is appended as is.
            if (!pathUrl.startsWith("/")) {
                sb.append("/");
            }
            sb.append(pathUrl);
            return encodeUrl(sb.toString());
        } else {
            return encodeUrl(pathUrl);
        }
    }

    // Percent-encodes the URL but keeps ':', '/', '?', '&' and '=' readable
    private static String encodeUrl(String url) {
        String encodeUrl = "";
        try {
            encodeUrl = URLEncoder.encode(url, "utf-8");
            // URLEncoder uses form encoding, which turns spaces into '+', so those become %20. A
            // literal '+' was already turned into %2B and is kept.
            encodeUrl = encodeUrl.replaceAll("\\+", "%20");
            // Path and query separators ':', '/', '?', '&' and '=' are turned back into plain characters.
            encodeUrl = encodeUrl.replaceAll("%3A", ":").replaceAll("%2F", "/")
                    .replaceAll("%3F", "?").replaceAll("%26", "&").replaceAll("%3D", "=");
        } catch (Exception e) {
        }
        // An encoding failure leaves this empty.
        return encodeUrl;
    }
}
