/*
 * Makes the same dialog choice as the consent page's proxy, here for UserAgreementActivity. If
 * args has both permission keys, it returns a PermissionExplainDialog for this activity. Anything
 * else, including null args, gets Activity's default through createDialogSuper.
 */
package com.megvii.lv5.sdk.detect.guide;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class UserAgreementDialogProxy {
    /**
     * Nullable because the fallback reaches Activity's default onCreateDialog, which returns null.
     * A bundle with only one of the two keys takes that fallback.
     */
    @TargetClass(scope= Scope.DIRECT, value="android.app.Activity")
    @Insert(mayCreateSuper = true, value = "onCreateDialog")
    @Nullable
    static Dialog createPermissionDialog(UserAgreementActivity activity, int id, Bundle args) {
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
