/*
 * Turns a relative resource path into an absolute URL on an environment-specific host and
 * percent-encodes it, while strings containing "http" or "Http" pass through unchanged.
 */
package app.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.URLEncoder;

/**
 * URL 构建工具类。
 *
 * <p>根据当前运行环境自动选择基准域名（生产 / 测试 / RD），
 * 将相对路径补全为完整 URL 并做编码处理。
 */
public class UrlBuilder {

    /**
     * URL 编码。
     */
    private static String urlEncode(String src) {
        String ret = "";
        try {
            // URLEncoder turns spaces into '+', so each is rewritten as %20, while a literal '+'
            // was already encoded as %2B and stays so; the next lines restore :, /, ?, & and = so
            // the URL keeps its structure, e.g. "a b.png?x=1" becomes "a%20b.png?x=1".
            ret = URLEncoder.encode(src, "utf-8").replaceAll("\\+", "%20");
            ret = ret.replaceAll("%3A", ":");
            ret = ret.replaceAll("%2F", "/");
            ret = ret.replaceAll("%3F", "?");
            ret = ret.replaceAll("%26", "&");
            ret = ret.replaceAll("%3D", "=");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 构建完整的绝对 URL。
     *
     * <p>根据当前环境拼接基准路径，包含 http 时直接返回原始 URL。
     */
    public static String buildUrl(@Nullable String itroUrlPng) {
        if (TextUtils.isEmpty(itroUrlPng)) {
            return "";
        }
        if (itroUrlPng.contains("http") || itroUrlPng.contains("Http")) {
            return itroUrlPng;
        }
        StringBuffer sb = new StringBuffer();
        String baseHost = getBaseHost();
        sb.append(baseHost);
        // Adds a slash only when missing, so "img/a.png" and "/img/a.png" both yield the host plus
        // "/img/a.png".
        if (!itroUrlPng.startsWith("/")) {
            sb.append("/");
        }
        sb.append(itroUrlPng);
        String url = sb.toString();
        return urlEncode(url);
    }

    /**
     * 获取当前环境对应的基准主机地址。
     */
    @NonNull
    private static String getBaseHost() {
        String baseHost = "";
        // A null or unknown environment matches no branch and falls through to the production
        // host.
        if ("test".equalsIgnoreCase(AppGlobals.getEnv())) {
            baseHost = "http://tu.test.example";
        } else if ("rdtest".equalsIgnoreCase(AppGlobals.getEnv()) || "rd".equalsIgnoreCase(AppGlobals.getEnv())) {
            baseHost = "http://tu.rd.example";
        } else {
            // production environment
            baseHost = "http://tu.example";
        }
        return baseHost;
    }
}
