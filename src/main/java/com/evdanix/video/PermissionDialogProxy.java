/*
 * Uses Lancet annotations to insert this code into Activity.onCreateDialog for DialogActivity.
 * When the dialog arguments carry both the permission list key and the request code key, it
 * returns a PermissionExplainDialog built from them. Otherwise it passes the same id and arguments
 * to activity.createSystemDialog. Each branch logs which path was taken.
 */
package com.evdanix.video;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.evdanix.permission_pop.library.PermissionExplainDialog;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class PermissionDialogProxy {

    /**
     * 动态权限申请dialog
     */
    @Nullable
    @Insert(value = "onCreateDialog",mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity",scope = Scope.DIRECT)
    static Dialog createDialog(DialogActivity activity,int id,Bundle args){
        // Both keys must be present. A null bundle, or one holding only one of the keys, falls
        // through to createSystemDialog.
        if(args!=null&&args.containsKey("DUIA_KEY_PERMISSIONS")&&args.containsKey("DUIA_KEY_REQUEST_CODE")){
            String[] duiaPermissions = args.getStringArray("DUIA_KEY_PERMISSIONS");
            int duiaRequestCode = args.getInt("DUIA_KEY_REQUEST_CODE");
            PermissionExplainDialog perimission = new PermissionExplainDialog(activity, duiaPermissions, duiaRequestCode);
            Log.d("requestPermissionsProxy","onCreateDialog ApplyPermissionExplainDialog newInstance by Activity.");
            return perimission;
        }else {
            Log.d("requestPermissionsProxy","onCreateDialog call the super.");
            return activity.createSystemDialog(id, args);
        }
    }
}
