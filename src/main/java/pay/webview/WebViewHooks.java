package pay.webview;

import android.app.Activity;
import android.webkit.WebSettings;

/** Settings and permission answers of the payment web views in one place. */
public class WebViewHooks {

    public static void setAllowFileAccess(WebSettings settings, boolean allow) {
        settings.setAllowFileAccess(allow);
    }

    public static void setAllowContentAccess(WebSettings settings, boolean allow) {
        settings.setAllowContentAccess(allow);
    }

    /** Hands the answer to the page's own handler (camera / video capture of file choosers). */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (activity instanceof PayWebActivity) {
            ((PayWebActivity) activity).onRequestPermissionsResult$___twin___(requestCode, permissions, grantResults);
        }
    }
}
