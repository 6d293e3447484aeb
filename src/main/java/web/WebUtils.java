package web;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

/**
 * Cookies of the app's web pages. The token given to {@link #setTokenCookie} is written as a
 * cookie for every page that {@link #syncCookie} is called with; the no-arg steps that web screens
 * call from onResume write the cookie store to disk, so a page opened again sees them.
 */
public class WebUtils {

    private static String token;

    private WebUtils() {
    }

    /** Keeps the login token and accepts cookies from now on. */
    public static void setTokenCookie(Context context, String loginToken) {
        token = loginToken;
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /** Writes the token cookie for the page's address (when a token was given) and flushes. */
    public static void syncCookie(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (!TextUtils.isEmpty(token)) {
            cookieManager.setCookie(url, "token=" + token);
        }
        cookieManager.flush();
    }

    /** Cookies are re-synced on every return to a web screen. */
    public static void syncCookies() {
        CookieManager.getInstance().flush();
    }

    public static void onResume() {
        syncCookies();
    }

    public static void onActivityResume() {
        syncCookies();
    }

    public static void onPageResume() {
        syncCookies();
    }

    public static void notifyResume() {
        syncCookies();
    }
}
