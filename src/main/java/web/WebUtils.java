package web;

import android.webkit.CookieManager;

/**
 * What the app's web pages do when they come back to the front: the cookies the page and the
 * login set meanwhile are written to storage, so the next page load and the other web pages see
 * them. The pages name the same step differently (notifyResume, onPageResume, onResume).
 */
public class WebUtils {

    public static void notifyResume() {
        CookieManager.getInstance().flush();
    }

    public static void onPageResume() {
        notifyResume();
    }

    public static void onResume() {
        notifyResume();
    }
}
