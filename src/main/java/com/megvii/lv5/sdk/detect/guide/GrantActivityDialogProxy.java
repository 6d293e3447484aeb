/*
 * Builds the dialog for GrantActivity.onCreateDialog. If the args bundle has both the
 * permission-array and request-code keys, it returns a PermissionExplainDialog made from them. For
 * null args, or a bundle missing either key, it logs and returns Activity's default result through
 * createDialogSuper.
 */
package com.megvii.lv5.sdk.detect.guide;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class GrantActivityDialogProxy {
    /**
     * Nullable because the fallback returns Activity's default onCreateDialog, which gives null.
     * Both keys must be present; a bundle with only one takes the default path.
     */
    @TargetClass(scope= Scope.DIRECT, value="android.app.Activity")
    @Insert(mayCreateSuper = true, value = "onCreateDialog")
    @Nullable
    static Dialog createPermissionDialog(GrantActivity activity, int id, Bundle args) {
        String tag = "requestPermissionsProxy";
        if (args != null) {
            boolean bl = args.containsKey("DUIA_KEY_PERMISSIONS") && args.containsKey("DUIA_KEY_REQUEST_CODE");
            if (bl) {
                String[] permissions = args.getStringArray("DUIA_KEY_PERMISSIONS");
                int requestCode = args.getInt("DUIA_KEY_REQUEST_CODE");
                com.evdanix.permission_pop.library.PermissionExplainDialog applyPermissionExplainDialog = new com.evdanix.permission_pop.library.PermissionExplainDialog(activity, permissions, requestCode);
                Log.d(tag, "onCreateDialog ApplyPermissionExplainDialog newInstance by Activity.");
                return applyPermissionExplainDialog;
            }else {
                Log.d(tag, "onCreateDialog call the super.");
                return activity.createDialogSuper(id, args);
            }
        }else {
            Log.d(tag, "onCreateDialog call the super.");
            return activity.createDialogSuper(id, args);
        }
    }
}
