/*
 * Turns the environment code from AppConfig.getEnvironment and the channel from
 * AppConfig.getChannel into base URLs for each backend. Most getters pick a host by environment
 * code, with an empty string for codes they do not list. They then replace it with the production
 * host when the channel passes CommonUtils2.isValidString and does not contain "debug".
 * getSsoBaseUrl, getPayUrl, getShareOpenInfoUrl, getAiRoutingUrl, getTuUrl and buildTuUrl depart
 * from that order, as noted at each. Every call reads the configuration again and nothing is
 * cached.
 */
package com.evdanix.tool_core.helper;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.util.CommonUtils2;
import config.AppConfig;

/**
 * 各业务域名：大多数方法中，非 debug 的有效渠道固定返回正式域名，其余按环境类型选择
 */

public class ApiUrls {

    /**
     * Unlike most getters here, the environment code is checked before the channel: a known
     * environment wins even in release channels. The channel fallback gives the production sso
     * host.
     */
    @NonNull
    public static String getSsoBaseUrl() {
        String domain;
        if (AppConfig.getEnvironment() == 127474) {
            // Its .test host is not the one getSsoUrl returns for the same code.
            domain = "http://sso1.test.eduapp.example";
        } else if (AppConfig.getEnvironment() == 258546) {
            domain = "https://sso.eduapp.example";
        } else if (AppConfig.getEnvironment() == 193010) {
            domain = "http://sso.rd.eduapp.example";
        }else if(CommonUtils2.isValidString(AppConfig.getChannel())&&!AppConfig.getChannel().contains("debug")){
            domain = "https://sso.eduapp.example";
        } else {
            // An unlisted code combined with a channel that is invalid or contains "debug" ends
            // here with an empty string.
            domain = "";
        }
        return domain;
    }

    @NonNull
    public static String getWeixinApiUrl() {
        // A fixed third-party host that ignores both the environment code and the channel.
        return "https://api.weixin.qq.com/";
    }

    @NonNull
    public static String getSsoUrl() {
        String domain;
        if (AppConfig.getEnvironment() == 127474) {
            domain = "http://sso.test.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 258546) {
            domain = "https://sso.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 193010) {
            domain = "http://sso.rd.eduapp.example/";
        } else {
            domain = "";
        }
        // The channel test runs after the environment branch and overrides it. A channel such as
        // "store" gives the production host even for code 127474, while "store_debug" keeps the
        // environment's host. String.contains is case-sensitive, so "DEBUG" counts as a release
        // channel.
        return CommonUtils2.isValidString(AppConfig.getChannel())&&!AppConfig.getChannel().contains("debug") ? "https://sso.eduapp.example/" : domain;
    }

    @NonNull
    public static String getSsoBackUrl() {
        String domain;
        if (AppConfig.getEnvironment() == 127474) {
            domain = "http://sso.back.test.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 258546) {
            domain = "https://sso.back.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 193010) {
            domain = "https://sso.back.rd.eduapp.example/";
        } else {
            domain = "";
        }
        return CommonUtils2.isValidString(AppConfig.getChannel())&&!AppConfig.getChannel().contains("debug") ? "https://sso.back.eduapp.example/" : domain;
    }

    @NonNull
    public static String getShareUrl() {
        String domain;
        if (AppConfig.getEnvironment() == 127474) {
            domain = "https://share.test.eduapp.example";
        } else if (AppConfig.getEnvironment() == 258546) {
            domain = "https://share.eduapp.example";
        } else if (AppConfig.getEnvironment() == 193010) {
            domain = "https://share.rd.eduapp.example";
        } else {
            domain = "";
        }
        // No trailing slash here, unlike most getters in this class.
        return CommonUtils2.isValidString(AppConfig.getChannel())&&!AppConfig.getChannel().contains("debug") ? "https://share.eduapp.example" : domain;
    }

    @NonNull
    public static String getShareOpenInfoUrl() {
        String domain;
        if (AppConfig.getEnvironment() == 127474) {
            domain = "https://share.test.eduapp.example/openinfo/";
        } else if (AppConfig.getEnvironment() == 258546 || AppConfig.getEnvironment() == 324082) {
            domain = "https://share.eduapp.example/openinfo/";
        } else if (AppConfig.getEnvironment() == 193010) {
            domain = "https://share.rd.eduapp.example/openinfo/";
        } else {
            domain = "";
        }
        return domain;
    }

    @NonNull
    public static String getUcApiUrl() {
        String domain;
        if (AppConfig.getEnvironment() == 127474) {
            domain = "http://ucapi.test.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 258546) {
            domain = "https://ucapi.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 193010) {
            domain = "http://ucapi.rd.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 324082) {
            domain = "http://ucapi.test.eduapp.example/";
        } else {
            domain = "";
        }
        // With a release channel, code 324082 also resolves to the production host, not the .test
        // one.
        return CommonUtils2.isValidString(AppConfig.getChannel())&&!AppConfig.getChannel().contains("debug") ? "https://ucapi.eduapp.example/" : domain;
    }

    @NonNull
    public static String getApiUrl() {
        String domain;
        if (AppConfig.getEnvironment() == 127474) {
            domain = "http://api.test.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 258546) {
            domain = "https://api.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 193010) {
            domain = "http://api.rd.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 324082) {
            domain = "http://172.16.160.175/";
        } else {
            domain = "";
        }
        // A release channel overrides even the IP-address branch for code 324082.
        return CommonUtils2.isValidString(AppConfig.getChannel())&&!AppConfig.getChannel().contains("debug") ? "https://api.eduapp.example/" : domain;
    }

    @NonNull
    public static String getPayWxUrl() {
        String domain;
        if (AppConfig.getEnvironment() == 127474) {
            domain = "http://pay.test.eduapp.example/wxEduApp/";
        } else if (AppConfig.getEnvironment() == 258546) {
            domain = "https://pay.eduapp.example/wxEduApp/";
        } else if (AppConfig.getEnvironment() == 193010) {
            domain = "http://pay.rd.eduapp.example/wxEduApp/";
        } else {
            domain = "";
        }
        return CommonUtils2.isValidString(AppConfig.getChannel())&&!AppConfig.getChannel().contains("debug") ? "https://pay.eduapp.example/wxEduApp/" : domain;
    }

    @NonNull
    public static String getPayUrl() {
        // Here the channel test comes first. Unlisted codes fall back to the production host
        // instead of an empty string, so every path returns a non-empty URL.
        if (CommonUtils2.isValidString(AppConfig.getChannel())&&!AppConfig.getChannel().contains("debug")) {
            return "https://pay.eduapp.example/";
        }
        if (AppConfig.getEnvironment() == 127474) {
            return "http://pay.test.eduapp.example/";
        }
        if (AppConfig.getEnvironment() == 258546) {
            return "https://pay.eduapp.example/";
        }
        if (AppConfig.getEnvironment() == 193010) {
            return "http://pay.rd.eduapp.example/";
        }
        // 默认走正式
        return "https://pay.eduapp.example/";
    }

    // 业务模块
    @NonNull
    public static String getZhaopinUrl() {
        String domain;
        if (AppConfig.getEnvironment() == 127474) {
            domain = "http://zhaopin.test.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 258546) {
            domain = "https://zhaopin.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 193010) {
            domain = "https://zhaopin.rd.eduapp.example/";
        } else {
            domain = "";
        }
        return CommonUtils2.isValidString(AppConfig.getChannel())&&!AppConfig.getChannel().contains("debug") ? "https://zhaopin.eduapp.example/" : domain;
    }

    @NonNull
    public static String getRpUrl() {
        String domain;
        if (AppConfig.getEnvironment() == 127474) {
            domain = "http://rp.test.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 258546) {
            domain = "https://rp.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 193010) {
            domain = "https://rp.rd.eduapp.example/";
        } else {
            domain = "";
        }
        return CommonUtils2.isValidString(AppConfig.getChannel())&&!AppConfig.getChannel().contains("debug") ? "https://rp.eduapp.example/" : domain;
    }


    @NonNull
    public static String getKetangUrl() {
        // Always returns the production host. getKetangApiUrl gives the same value only for code
        // 258546 or a release channel.
        return "https://ketang.api.eduapp.example/";
    }

    @NonNull
    public static String getKetangApiUrl() {
        String domain;
        if (AppConfig.getEnvironment() == 127474) {
            domain = "http://ketang.api.test.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 258546) {
            domain = "https://ketang.api.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 193010) {
            domain = "http://ketang.api.rd.eduapp.example/";
        } else {
            domain = "";
        }
        return CommonUtils2.isValidString(AppConfig.getChannel())&&!AppConfig.getChannel().contains("debug") ? "https://ketang.api.eduapp.example/" : domain;
    }


    @NonNull
    public static String getKetangApiUrlAlt() {
        String domain;
        if (AppConfig.getEnvironment() == 127474) {
            domain = "http://ketang.api.test.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 258546) {
            domain = "https://ketang.api.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 193010) {
            domain = "http://ketang.api.rd.eduapp.example/";
        } else {
            domain = "";
        }
        return CommonUtils2.isValidString(AppConfig.getChannel())&&!AppConfig.getChannel().contains("debug") ? "https://ketang.api.eduapp.example/" : domain;
    }

    @NonNull
    public static String getKetangServerUrl() {
        String domain;
        if (AppConfig.getEnvironment() == 127474) {
            domain = "http://ketang.api.test.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 258546) {
            domain = "https://ketang.api.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 193010) {
            domain = "http://ketang.api.rd.eduapp.example/";
        } else {
            domain = "";
        }
        return CommonUtils2.isValidString(AppConfig.getChannel())&&!AppConfig.getChannel().contains("debug") ? "https://ketang.api.eduapp.example/" : domain;
    }

    @NonNull
    public static String getBangUrl() {
        String domain;
        if (AppConfig.getEnvironment() == 127474) {
            domain = "http://bang.api.so.eduapp.example/duibaApp/";
        } else if (AppConfig.getEnvironment() == 258546) {
            domain = "https://bang.api.eduapp.example/duibaApp/";
        } else if (AppConfig.getEnvironment() == 193010) {
            domain = "http://bang.api.rd.eduapp.example/duibaApp/";
        } else if (AppConfig.getEnvironment() == 324082) {
            // Code 324082 gives a fixed IP address and port without the path segment the other
            // branches carry.
            domain = "http://192.168.11.5:8091/";
        } else {
            domain = "";
        }
        return CommonUtils2.isValidString(AppConfig.getChannel())&&!AppConfig.getChannel().contains("debug") ? "https://bang.api.eduapp.example/duibaApp/" : domain;
    }


    @NonNull
    public static String getMucQrcodeUrl() {
        String domain;
        if (AppConfig.getEnvironment() == 127474) {
            // The value ends at the qrcode path with no trailing slash.
            domain = "http://muc.test.eduapp.example/qrcode";
        } else if (AppConfig.getEnvironment() == 258546) {
            domain = "https://muc.eduapp.example/qrcode";
        } else if (AppConfig.getEnvironment() == 193010) {
            domain = "http://muc.rd.eduapp.example/qrcode";
        } else {
            domain = "";
        }
        return CommonUtils2.isValidString(AppConfig.getChannel())&&!AppConfig.getChannel().contains("debug") ? "https://muc.eduapp.example/qrcode" : domain;
    }

    @NonNull
    public static String getMpUrl() {
        String domain;
        if (AppConfig.getEnvironment() == 127474) {
            domain = "https://mp.api.test.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 258546) {
            domain = "https://mp.api.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 193010) {
            domain = "https://mp.api.rd.eduapp.example/";
        } else {
            domain = "";
        }
        return CommonUtils2.isValidString(AppConfig.getChannel())&&!AppConfig.getChannel().contains("debug") ? "https://mp.api.eduapp.example/" : domain;
    }

    @NonNull
    public static String getAiUrl() {
        String domain;
        if (AppConfig.getEnvironment() == 127474) {
            domain = "http://ai.api.test.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 258546) {
            domain = "https://ai.api.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 193010) {
            domain = "http://ai.api.rd.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 324082) {
            // Code 324082 uses the production host here.
            domain = "https://ai.api.eduapp.example/";
        } else {
            domain = "";
        }
        return CommonUtils2.isValidString(AppConfig.getChannel())&&!AppConfig.getChannel().contains("debug") ? "https://ai.api.eduapp.example/" : domain;
    }

    @NonNull
    public static String getAiRoutingUrl() {
        String domain;
        if (AppConfig.getEnvironment() == 127474) {
            domain = "http://ai-routing.api.test.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 258546) {
            domain = "https://ai-routing.api.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 193010) {
            domain = "http://ai-routing.api.rd.eduapp.example/";
        } else {
            domain = "";
        }
        return domain;
    }

    @NonNull
    public static String getIntegralUrl() {
        String domain;
        if (AppConfig.getEnvironment() == 127474) {
            domain = "http://integral.test.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 258546) {
            domain = "https://integral.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 193010) {
            domain = "http://integral.rd.eduapp.example/";
        } else {
            domain = "";
        }
        return CommonUtils2.isValidString(AppConfig.getChannel())&&!AppConfig.getChannel().contains("debug") ? "https://integral.eduapp.example/" : domain;
    }

    @NonNull
    public static String getRedPacketUrl() {
        String domain;
        if (AppConfig.getEnvironment() == 127474) {
            domain = "http://redpacket.test.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 258546) {
            domain = "https://redpacket.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 193010) {
            domain = "http://redpacket.rd.eduapp.example/";
        } else {
            domain = "";
        }
        return CommonUtils2.isValidString(AppConfig.getChannel())&&!AppConfig.getChannel().contains("debug") ? "https://redpacket.eduapp.example/" : domain;
    }

    @NonNull
    public static String getLimitBuyUrl() {
        String domain;
        if (AppConfig.getEnvironment() == 127474) {
            domain = "http://limit-buy.test.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 258546) {
            domain = "https://limit-buy.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 193010) {
            domain = "http://limit-buy.rd.eduapp.example/";
        } else {
            domain = "";
        }
        return CommonUtils2.isValidString(AppConfig.getChannel())&&!AppConfig.getChannel().contains("debug") ? "https://limit-buy.eduapp.example/" : domain;
    }

    @NonNull
    public static String getClassBbsUrl() {
        String domain;
        if (AppConfig.getEnvironment() == 127474) {
            domain = "http://classbbs.api.test.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 258546) {
            domain = "https://classbbs.api.eduapp.example/";
        } else if (AppConfig.getEnvironment() == 193010) {
            domain = "http://classbbs.api.rd.eduapp.example/";
        }else if (AppConfig.getEnvironment() == 324082) {
            domain = "http://192.168.11.5:8091/";
        } else {
            domain = "";
        }
        return CommonUtils2.isValidString(AppConfig.getChannel())&&!AppConfig.getChannel().contains("debug") ? "https://classbbs.api.eduapp.example/" : domain;
    }

    @NonNull
    public static String getParamUrl() {
        String domain;
        if (AppConfig.getEnvironment() == 127474) {
            domain = "http://param.test.eduapp.example";
        } else if (AppConfig.getEnvironment() == 258546) {
            domain = "https://param.eduapp.example";
        } else if (AppConfig.getEnvironment() == 193010) {
            domain = "https://param.rd.eduapp.example";
        } else {
            domain = "";
        }
        return CommonUtils2.isValidString(AppConfig.getChannel())&&!AppConfig.getChannel().contains("debug") ? "https://param.eduapp.example" : domain;
    }

    public static boolean isTestEnvironment(){
        // Release channels report false before the code is examined. Otherwise only codes 193010
        // and 127474 give true; 258546, 324082 and unlisted codes give false.
        if(CommonUtils2.isValidString(AppConfig.getChannel())&&!AppConfig.getChannel().contains("debug")){
            return false;
        }else if(AppConfig.getEnvironment() == 193010||AppConfig.getEnvironment() == 127474){
            return true;
        }else{
            return false;
        }
    }

    public static String buildTuUrl(String requestPath) {
        // A null path yields an empty string, not a URL.
        if (requestPath == null) return "";

        String domain;
        if (!requestPath.startsWith("http://") && !requestPath.startsWith("https://")) {
            // One leading slash is removed so that joining with the slash-terminated host leaves a
            // single slash; a path starting with "//" keeps one.
            if (requestPath.startsWith("/")) {
                requestPath = requestPath.substring(1);
            }

            // The channel is not consulted. Codes 258546, 324082 and any unlisted code all land on
            // the production host.
            if (AppConfig.getEnvironment() == 127474) {
                domain = "http://tu.test.eduapp.example/";
            } else if (AppConfig.getEnvironment() == 193010) {
                domain = "http://tu.rd.eduapp.example/";
            } else {
                domain = "https://tu.eduapp.example/";
            }

            requestPath = domain + requestPath;
        }

        // The whole URL is encoded and then only ':' and '/' are restored. With code 258546,
        // "/img/a b.png?w=1" becomes the production host followed by "img/a%20b.png%3Fw%3D1". So
        // '?', '=' and '&' stay escaped, and an existing '%' becomes %25.
        try {
            // 对网址编码，再还原其中的 ":" 和 "/"
            requestPath = URLEncoder.encode(requestPath, "utf-8").replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
        }

        // replaceAll treats its first argument as a regex; these two patterns contain no special
        // characters, while the '+' above had to be escaped.
        return requestPath.replaceAll("%3A", ":").replaceAll("%2F", "/");
    }

    public static String getTuUrl() {
        // No channel override. Code 127474 gets the .test host over http, and the other three
        // listed codes share the production host. Any other code falls back to the production api
        // host, not an empty string.
        String tuUrl;
        if (AppConfig.getEnvironment() == 127474) {
            tuUrl = "http://tu.test.eduapp.example/";

        } else if (AppConfig.getEnvironment() == 258546||AppConfig.getEnvironment() == 324082||AppConfig.getEnvironment() == 193010) {
            tuUrl = "https://tu.eduapp.example/";
        }else {
            tuUrl = "https://api.eduapp.example/";
        }
        return tuUrl;
    }

    @NonNull
    public static String getTuBaseUrl() {
        String domain;
        // Code 324082 shares the .test host with 127474. The value has no trailing slash, unlike
        // getTuUrl.
        if (AppConfig.getEnvironment() == 127474 || AppConfig.getEnvironment() == 324082) {
            domain = "http://tu.test.eduapp.example";
        } else if (AppConfig.getEnvironment() == 258546) {
            domain = "https://tu.eduapp.example";
        } else if (AppConfig.getEnvironment() == 193010) {
            domain = "http://tu.rd.eduapp.example";
        } else {
            domain = "";
        }
        return CommonUtils2.isValidString(AppConfig.getChannel())&&!AppConfig.getChannel().contains("debug") ? "https://tu.eduapp.example" : domain;
    }

    @NonNull
    public static String getWalletUrl() {
        String domain;
        if (AppConfig.getEnvironment() == 127474) {
            domain = "https://wallet.test.eduapp.example/app/";
        } else if (AppConfig.getEnvironment() == 258546) {
            domain = "https://wallet.eduapp.example/app/";
        } else if (AppConfig.getEnvironment() == 193010) {
            domain = "https://wallet.rd.eduapp.example/app/";
        } else {
            domain = "";
        }
        return CommonUtils2.isValidString(AppConfig.getChannel())&&!AppConfig.getChannel().contains("debug") ? "https://wallet.eduapp.example/app/" : domain;
    }

    public static String getDpUrl() {
        String domain;
        if (AppConfig.getEnvironment() == 127474) {
            domain = "http://dp.test.eduapp.example";
        } else if (AppConfig.getEnvironment() == 258546) {
            domain = "https://dp.eduapp.example";
        } else if (AppConfig.getEnvironment() == 193010) {
            domain = "http://dp.rd.eduapp.example";
        }else if (AppConfig.getEnvironment() == 324082) {
            domain = "http://dp.test.eduapp.example";
        } else {
            domain = "";
        }
        return CommonUtils2.isValidString(AppConfig.getChannel())&&!AppConfig.getChannel().contains("debug") ? "https://dp.eduapp.example" : domain;
    }

    /** The app's own pages: hosts under its domain (.example), the only ones that run with the bridge. */
    public static boolean isAppHost(String url) {
        // A null URL, or a string in which Uri.parse finds no host (such as a relative path),
        // gives a null host and therefore false.
        String host = url == null ? null : Uri.parse(url).getHost();
        // The leading dot is required, so any subdomain matches but a host that is exactly
        // "example" does not.
        return host != null && host.endsWith(".example");
    }
}
