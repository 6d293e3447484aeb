/*
 * Holds Lancet hooks woven into other classes. One inserts into every Activity's
 * onRequestPermissionsResult: for each permission it stores a flag that is true only when the
 * permission was denied, no rationale should be shown and it had been requested before, and then
 * runs the original method. Two others replace calls on WebSettings, one always passing false for
 * file access and the other dropping the call.
 */
package com.evdanix.cyleria.ui.queryresult;

import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;

import com.blankj.utilcode.util.SPUtils;

import me.ele.lancet.base.Origin;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class PermissionRequestHook {

    @Insert(value = "onRequestPermissionsResult", mayCreateSuper = false)
    @TargetClass(value = "android.app.Activity", scope = Scope.ALL)
    static void hookRequestPermissionsResult(QueryResultWebActivity _this, int requestCode, String[] permissions, int[] grantResults) {
        String tag = "requestPermissionsProxy";
        Log.d(tag, "onRequestPermissionsResultHook ");
        // shouldShowRequestPermissionRationale exists only from API 23, so older versions skip the
        // recording and go straight to the original method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i=0; i<permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                // A per-permission request count with a default of 0; this code only reads it.
                int requestPNum = SPUtils.getInstance("SP_NAME_PERMISSION_REQUEST_NUM").getInt(permission, 0);
                boolean shouldShowRequestPermissionRationale = _this.shouldShowRequestPermissionRationale(permission);
                // A denial with no rationale and a count of 1 gives true; the same denial with a
                // count of 0 gives false, so a first refusal is never recorded as final.
                boolean denyAndDontAskAgain = grantResult == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale && requestPNum > 0;
                SPUtils.getInstance("DUIA_PERMISSION_ASK").put(permission, denyAndDontAskAgain);
                Log.d(tag, "permission = " + permission + ", grantResult = " + grantResult + ", shouldShowRequestPermissionRationale = " + shouldShowRequestPermissionRationale);
                Log.d(tag, "denyAndDontAskAgain = " + denyAndDontAskAgain);
                Log.d(tag, "requestPNum = " + requestPNum);
            }
        }
        // Runs the original onRequestPermissionsResult after the flags are stored, so code there
        // can already read them.
        Origin.callVoid();
    }

    /**
     * 强制关闭 WebView 的文件访问
     */
    @Proxy("setAllowFileAccess")
    @TargetClass(value = "android.webkit.WebSettings", scope = Scope.SELF)
    static void hookSetAllowFileAccess(WebSettings webSettings, boolean allow) {
        // The caller's allow argument is ignored.
        webSettings.setAllowFileAccess(false);
    }

    /**
     * 忽略对该设置的调用
     */
    @Proxy("setAllowFileAccessFromFileURLs")
    @TargetClass(value = "android.webkit.WebSettings", scope = Scope.SELF)
    static void hookSetAllowFileAccessFromFileURLs(WebSettings webSettings, boolean allow) {
    }
}
