/*
 * Lancet hook methods for WebSettings and for permission results. The two WebSettings methods are
 * annotated as proxies for setAllowFileAccessFromFileURLs and setAllowFileAccess, and the activity
 * also calls them directly. The permission hook records, for each permission, whether it was
 * denied with no rationale after an earlier request, then hands the result to the activity's
 * handlePermissionResult.
 */
package com.evdanix.cyleria.ui_new.course_home;

import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;

import com.blankj.utilcode.util.SPUtils;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class TormeVelWebViewLancet {
    private TormeVelWebViewLancet() {}

    @Proxy("setAllowFileAccessFromFileURLs")
    @TargetClass(value = "android.webkit.WebSettings", scope = Scope.SELF)
    static void webViewPrivacyHook(WebSettings webSettings, boolean allow) {
    }

    @Proxy("setAllowFileAccess")
    @TargetClass(value = "android.webkit.WebSettings", scope = Scope.SELF)
    static void setAllowFileAccessHook(WebSettings webSettings, boolean allow) {
        // The allow argument is ignored, so file access always ends up false.
        webSettings.setAllowFileAccess(false);
    }

    @Insert(value = "onRequestPermissionsResult", mayCreateSuper = false)
    @TargetClass(value = "android.app.Activity", scope = Scope.ALL)
    static void requestPermissionsResultHook(TormeVelWebViewActivity activity, int requestCode, String[] permissions,
                                             int[] grantResults) {
        Log.d("requestPermissionsProxy", "onRequestPermissionsResultHook ");
        // Below Android M nothing is recorded, but the result is still passed on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int length = permissions.length;
            String permission;
            int grantResult;
            // grantResults must be at least as long as permissions, because both are indexed by i.
            for (int i = 0; i < length; i++) {
                permission = permissions[i];
                grantResult = grantResults[i];
                // The number of earlier requests for this permission, read from a store that this
                // class only reads; it is 0 when the store has no entry.
                int requestPNum = SPUtils.getInstance("SP_NAME_PERMISSION_REQUEST_NUM").getInt(permission, 0);
                boolean shouldShowRequestPermissionRationale = activity.shouldShowRequestPermissionRationale(permission);
                // Example: DENIED with no rationale and requestPNum 1 gives true. The same denial
                // with requestPNum 0 gives false.
                boolean denyAndDontAskAgain = grantResult == PackageManager.PERMISSION_DENIED
                        && !shouldShowRequestPermissionRationale
                        && requestPNum > 0;
                SPUtils.getInstance("DUIA_PERMISSION_ASK").put(permission, denyAndDontAskAgain);
                Log.d("requestPermissionsProxy", "permission = " + permission + ", grantResult = " + grantResult + ", shouldShowRequestPermissionRationale = " + shouldShowRequestPermissionRationale);
                Log.d("requestPermissionsProxy", "denyAndDontAskAgain = " + denyAndDontAskAgain);
                Log.d("requestPermissionsProxy", "requestPNum = " + requestPNum);
            }
        }
        // The call happens after the loop on every SDK level, so the activity's handling never
        // depends on the recording step.
        activity.handlePermissionResult(requestCode, permissions, grantResults);
    }

}
