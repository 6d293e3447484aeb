/*
 * Lancet inserts this onCreateDialog into MQMessageFormActivity. When the args Bundle holds both
 * DUIA_KEY_PERMISSIONS and DUIA_KEY_REQUEST_CODE, it returns a PermissionExplainDialog for that
 * list and code. Otherwise it returns whatever the activity's originalOnCreateDialog gives.
 */
package com.meiqia.meiqiasdk.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.evdanix.permission_pop.library.PermissionExplainDialog;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class MessageFormActivityHook {
    @Nullable
    @Insert(value = "onCreateDialog" ,mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.DIRECT)
    static Dialog createPermissionDialog(MQMessageFormActivity activity, int id, Bundle args){
        Dialog dialog = null;
        if (args != null && args.containsKey("DUIA_KEY_PERMISSIONS")
                && args.containsKey("DUIA_KEY_REQUEST_CODE")) {
            String[] permissions = args.getStringArray("DUIA_KEY_PERMISSIONS");
            // getInt yields 0 if the key maps to a non-int value, because the containsKey check
            // above proves only that the key is present, not its type.
            int requestCode = args.getInt("DUIA_KEY_REQUEST_CODE");
            dialog = new PermissionExplainDialog(activity, permissions, requestCode);
            Log.d("requestPermissionsProxy", "onCreateDialog ApplyPermissionExplainDialog newInstance by Activity.");
        }else {
            Log.d("requestPermissionsProxy", "onCreateDialog call the super.");
            dialog = activity.originalOnCreateDialog(id, args);
        }
        return dialog;
    }
}
