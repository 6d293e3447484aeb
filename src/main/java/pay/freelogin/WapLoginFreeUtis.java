/*
 * Builds environment-specific URLs for the payment notify callback, WAP redirect, auto-login and
 * share pages. Every method reads the PayCreater singleton. api_env picks the test, rdtest or
 * release host by case-insensitive match. EncryptKey is passed to Encrypt.encryptBasedDes for the
 * login parameters. H5_Prefix, when usable, replaces the auto-login host. api_env is dereferenced
 * with equalsIgnoreCase, so it must be non-null wherever a method reaches that check.
 */
package pay.freelogin;

import androidx.annotation.NonNull;

import pay.clientZfb.paypost.creater.PayCreater;

public class WapLoginFreeUtis {
    /**
     * Three hosts per URL family, one each for the test, rd and release environments. The notify
     * bases end in a slash so that a path can be appended directly.
     */
    public static final String WAP_LOGIN_TEST = "http://sku.test.eduplatform.example/wap/redirect";
    public static final String WAP_LOGIN_RD = "http://sku.rd.eduplatform.example/wap/redirect";
    public static final String WAP_LOGIN_RELEASE = "http://sku.eduplatform.example/wap/redirect";
    public static final String WAP_LOGIN_FREE_TEST = "http://sso.test.eduplatform.example/mobile/autoLogin";
    public static final String WAP_LOGIN_FREE_RELEASE = "https://sso.eduplatform.example/mobile/autoLogin";
    public static final String WAP_LOGIN_FREE_RDTEST = "https://sso.rd.eduplatform.example/mobile/autoLogin";
    public static final String API_SERVER_SHARECOMMAND_TEST = "http://item.test.eduplatform.example/c/";
    public static final String API_SERVER_SHARECOMMAND_RD = "https://item.rd.eduplatform.example/c/";
    public static final String API_SERVER_SHARECOMMAND = "https://item.eduplatform.example/c/";
    public static final String ZFB_NOTIFY_TEST = "http://pay.test.eduplatform.example/";
    public static final String ZFB_NOTIFY_RELEASE = "http://pay.eduplatform.example/";
    public static final String ZFB_NOTIFY_RDTEST = "http://pay.rd.eduplatform.example/";


    /**
     * Any api_env other than the three names falls back to the release host. For example, "RdTest"
     * matches case-insensitively and yields ZFB_NOTIFY_RDTEST followed by alipayApp/appNotify.
     */
    public static String getPayNotifyUrl() {
        if (PayCreater.getInstance().api_env.equalsIgnoreCase("test"))
            return ZFB_NOTIFY_TEST + "alipayApp/appNotify";
        else if (PayCreater.getInstance().api_env.equalsIgnoreCase("release"))
            return ZFB_NOTIFY_RELEASE + "alipayApp/appNotify";
        else if (PayCreater.getInstance().api_env.equalsIgnoreCase("rdtest"))
            return ZFB_NOTIFY_RDTEST + "alipayApp/appNotify";
        return ZFB_NOTIFY_RELEASE + "alipayApp/appNotify";
    }

    public static String getWapLoginFreeUrl(String p) {
        // Encrypts p once, before the host is chosen, so every branch appends the same ciphertext
        // after ?p=. Unknown environments get the release redirect host.
        p = Encrypt.encryptBasedDes(p, PayCreater.getInstance().EncryptKey);
        if (PayCreater.getInstance().api_env.equalsIgnoreCase("test"))
            return WAP_LOGIN_TEST + "?p=" + p;
        else if (PayCreater.getInstance().api_env.equalsIgnoreCase("release"))
            return WAP_LOGIN_RELEASE + "?p=" + p;
        else if (PayCreater.getInstance().api_env.equalsIgnoreCase("rdtest"))
            return WAP_LOGIN_RD + "?p=" + p;
        return WAP_LOGIN_RELEASE + "?p=" + p;
    }

    public static String getWapLoginFreeUrl(String u, String pass) {
        String h5Prefix = PayCreater.getInstance().H5_Prefix;
        String key = PayCreater.getInstance().EncryptKey;
        // Both values are encrypted with the same key before any branch, so the prefix path and
        // the environment paths carry identical u and p values.
        String privateU = Encrypt.encryptBasedDes(u, key);
        String privatePass = Encrypt.encryptBasedDes(pass, key);
        // The prefix wins only if it is non-null, not blank after trimming, and not the text null
        // in any letter case. For example, " null " falls through to the api_env hosts. When the
        // prefix wins, the untrimmed string is concatenated.
        if (h5Prefix != null && h5Prefix.trim().length() > 0 && !h5Prefix.trim().equalsIgnoreCase("null"))
            return h5Prefix + "?u=" + privateU + "&p=" + privatePass;

        if (PayCreater.getInstance().api_env.equalsIgnoreCase("test"))
            return WAP_LOGIN_FREE_TEST + "?u=" + privateU + "&p=" + privatePass;
        else if (PayCreater.getInstance().api_env.equalsIgnoreCase("release"))
            return WAP_LOGIN_FREE_RELEASE + "?u=" + privateU + "&p=" + privatePass;
        else if (PayCreater.getInstance().api_env.equalsIgnoreCase("rdtest"))
            return WAP_LOGIN_FREE_RDTEST + "?u=" + privateU + "&p=" + privatePass;
        return WAP_LOGIN_FREE_RELEASE + "?u=" + privateU + "&p=" + privatePass;
    }

    public static String getWapLoginFreeUrl(String u, String pass, String h5Prefix) {
        // A caller-supplied prefix is kept when CommonUtils.checkString accepts it. Otherwise the
        // configured H5_Prefix replaces it, and from here on the steps match the two-argument
        // overload.
        if (!CommonUtils.checkString(h5Prefix))
            h5Prefix = PayCreater.getInstance().H5_Prefix;
        String key = PayCreater.getInstance().EncryptKey;
        String privateU = Encrypt.encryptBasedDes(u, key);
        String privatePass = Encrypt.encryptBasedDes(pass, key);
        if (h5Prefix != null && h5Prefix.trim().length() > 0 && !h5Prefix.trim().equalsIgnoreCase("null"))
            return h5Prefix + "?u=" + privateU + "&p=" + privatePass;

        if (PayCreater.getInstance().api_env.equalsIgnoreCase("test"))
            return WAP_LOGIN_FREE_TEST + "?u=" + privateU + "&p=" + privatePass;
        else if (PayCreater.getInstance().api_env.equalsIgnoreCase("release"))
            return WAP_LOGIN_FREE_RELEASE + "?u=" + privateU + "&p=" + privatePass;
        else if (PayCreater.getInstance().api_env.equalsIgnoreCase("rdtest"))
            return WAP_LOGIN_FREE_RDTEST + "?u=" + privateU + "&p=" + privatePass;
        return WAP_LOGIN_FREE_RELEASE + "?u=" + privateU + "&p=" + privatePass;
    }

    @NonNull
    public static String getShareUrl(String u) {
        // Unlike the other builders, an unrecognised api_env yields an empty base rather than the
        // release host. The result is then only u plus the suffix, for example
        // "abc.html?os=0&appType=998".
        String shareUrl = PayCreater.getInstance().api_env.equalsIgnoreCase("rdtest") ? API_SERVER_SHARECOMMAND_RD
                : PayCreater.getInstance().api_env.equalsIgnoreCase("test") ? API_SERVER_SHARECOMMAND_TEST
                : PayCreater.getInstance().api_env.equalsIgnoreCase("release") ? API_SERVER_SHARECOMMAND : "";

        // u sits between the chosen base and ".html". The query values os=0 and appType=998 are
        // fixed for every caller.
        return shareUrl + u + ".html?os=0&appType=998";
    }
}
