/*
 * Lancet inserts this hook into onRequestPermissionsResult of Activity and every subclass
 * (Scope.ALL); with mayCreateSuper false, only classes that declare that method get the hook. For
 * each result it stores a per-permission flag in the "DUIA_PERMISSION_ASK" SharedPreferences.
 * Afterwards it still runs the hooked method's own body.
 */
package com.evdanix.qbankapp.appqbank.ui.other;

import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class RequestPermissionsProxy {
    @Insert(value = "onRequestPermissionsResult",mayCreateSuper = false)
    @TargetClass(value = "android.app.Activity",scope = Scope.ALL)
    static void onRequestPermissionsResultHook(H5ToNormalWebViewActivity thiz,int requestCode, String[] permissions, int[] grantResults) {
        Log.d("requestPermissionsProxy", "onRequestPermissionsResultHook ");
        // shouldShowRequestPermissionRationale exists only from API 23.
        if (Build.VERSION.SDK_INT >= 23) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int result = grantResults[i];
                int requestPNum = SPUtils.getInstance("SP_NAME_PERMISSION_REQUEST_NUM").getInt(permission, 0);
                boolean shouldDeny = thiz.shouldShowRequestPermissionRationale(permission);
                // Example: denied, rationale false and a stored count of 2 gives true. With a
                // count of 0 the flag stays false even when denied.
                boolean denyAndDontAskAgain = result== PackageManager.PERMISSION_DENIED && !shouldDeny && requestPNum>0;
                SPUtils.getInstance("DUIA_PERMISSION_ASK").put(permission, denyAndDontAskAgain);
                Log.d("requestPermissionsProxy", "permission = " + permission + ", grantResult = " + result + ", shouldShowRequestPermissionRationale = " + shouldDeny);
                Log.d("requestPermissionsProxy", "denyAndDontAskAgain = " + denyAndDontAskAgain);
                Log.d("requestPermissionsProxy", "requestPNum = " + requestPNum);
            }
        }
        // Runs the hooked method's own body, so the activity still receives the result.
        thiz.onRequestPermissionsResult$___twin___(requestCode,permissions,grantResults);
    }
}
