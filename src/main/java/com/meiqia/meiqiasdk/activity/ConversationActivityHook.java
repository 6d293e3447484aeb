/*
 * Adds two Lancet hooks to MQConversationActivity. The first is a permission-explanation
 * onCreateDialog. The second wraps onRequestPermissionsResult. For each permission it writes to
 * the DUIA_PERMISSION_ASK preferences whether the user has denied it with no further prompting,
 * using a prior request count read from SP_NAME_PERMISSION_REQUEST_NUM. It then passes the result
 * on unchanged.
 */
package com.meiqia.meiqiasdk.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.permission_pop.library.PermissionExplainDialog;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class ConversationActivityHook {
    @Nullable
    @Insert(value = "onCreateDialog" ,mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.DIRECT)
    static Dialog createPermissionDialog(MQConversationActivity activity, int id, Bundle args){
        Dialog dialog = null;
        // Without both keys, or with a null Bundle, the activity's originalOnCreateDialog handles
        // the id.
        if (args != null && args.containsKey("DUIA_KEY_PERMISSIONS")
                && args.containsKey("DUIA_KEY_REQUEST_CODE")) {
            String[] permissions = args.getStringArray("DUIA_KEY_PERMISSIONS");
            int requestCode = args.getInt("DUIA_KEY_REQUEST_CODE");
            dialog = new PermissionExplainDialog(activity, permissions, requestCode);
            Log.d("requestPermissionsProxy", "onCreateDialog ApplyPermissionExplainDialog newInstance by Activity.");
        }else {
            Log.d("requestPermissionsProxy", "onCreateDialog call the super.");
            dialog = activity.originalOnCreateDialog(id, args);
        }
        return dialog;
    }

    @Insert(value="onRequestPermissionsResult",mayCreateSuper = false)
    @TargetClass(scope= Scope.ALL,value="android.app.Activity")
    static void handlePermissionsResult(MQConversationActivity obj, int requestCode, String[] permissions, int[] grantResults) {
        Log.d("requestPermissionsProxy", "onRequestPermissionsResultHook ");
        // Below API 23 there are no runtime permissions, so no flags are written and only the
        // delegation runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 如果用户选择不再询问或者从系统设置页大宇为拒绝,则shouldShowRequestPermissionRationale返回false.
            int length = permissions.length;
            // grantResults is read by the permissions index, which assumes equal lengths, as the
            // platform delivers them. An empty array, as from a cancelled request, writes nothing.
            for (int i = 0; i < length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];

                // 已经询问了，
                int requestPNum = SPUtils.getInstance("SP_NAME_PERMISSION_REQUEST_NUM").getInt(permission, 0);
                boolean shouldShowRequestPermissionRationale = obj.shouldShowRequestPermissionRationale(permission);
                boolean denyAndDontAskAgain = false;
                // -1 is PackageManager.PERMISSION_DENIED. The count guard matters because the
                // rationale is also false before the first ask. With a count of 0 the flag stays
                // false. With a count of 2, a denial and no rationale, it becomes true.
                if (grantResult == -1 && !shouldShowRequestPermissionRationale && requestPNum > 0) {
                    denyAndDontAskAgain = true;
                }
                SPUtils.getInstance("DUIA_PERMISSION_ASK").put(permission, denyAndDontAskAgain);


                Log.d("requestPermissionsProxy", "permission = " + permission + ", grantResult = " + grantResult+", shouldShowRequestPermissionRationale = "+shouldShowRequestPermissionRationale);
                Log.d("requestPermissionsProxy", "denyAndDontAskAgain = " + denyAndDontAskAgain);
                Log.d("requestPermissionsProxy", "requestPNum = " + requestPNum);
            }
        }

        obj.originalOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
