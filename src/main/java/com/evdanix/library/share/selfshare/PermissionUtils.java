/*
 * Requests storage permissions at runtime through RxPermissions and reports a single yes/no result
 * to a callback. requestStoragePermission asks for read and write storage together. A grant, or a
 * denial where the system would still show a rationale, goes to the caller. A denial without a
 * rationale skips the caller and opens a dialog that can send the user to the app's system
 * settings page. requestStoragePermissionForTopActivity does nothing, and never calls back, when
 * the top activity is missing or is not a FragmentActivity.
 */
package com.evdanix.library.share.selfshare;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.evdanix.library.share.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class PermissionUtils {

    /**
     * Receives true only if every requested permission was granted.
     */
    public interface PermissionCallback{
        void onResult(boolean isGranted);
    }

    public static void requestStoragePermissionForTopActivity(PermissionCallback callback){
        Activity topActivity = ActivityUtils.getTopActivity();
        // RxPermissions needs a FragmentActivity, so any other top activity is skipped and the
        // callback is not invoked.
        if(topActivity != null && topActivity  instanceof FragmentActivity){
            requestStoragePermission((FragmentActivity) topActivity, callback);
        }
    }

    public static void requestStoragePermission(final FragmentActivity activity, final PermissionCallback callback){
        requestPermissions(activity, new PermissionCallback() {
            @Override
            public void onResult(boolean isGranted) {
                // denied without rationale means the user blocked it, so point to the settings instead
                if(isGranted || (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE))){
                    if(callback != null)
                        callback.onResult(isGranted);
                }else{
                    // On this path the caller's callback is not invoked, so the caller gets no
                    // result after a denial without a rationale.
                    showPermissionDialog(activity);
                }
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void requestPermissions(FragmentActivity activity, final PermissionCallback callback, String... permissions) {
        // request emits one Boolean, which is true only when all the listed permissions are
        // granted.
        new RxPermissions(activity).request(permissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean isGranted) throws Exception {
                        if (callback != null) {
                            callback.onResult(isGranted);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // An error in the permission stream is reported as a denial, so the callback
                    // still receives a result.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                });
    }

    private static void showPermissionDialog(Activity act){
        String appName = AppUtils.getAppName();
        if(appName == null){
            appName = "";
        }
        // Long app names are cut to eight characters plus two dots to keep the title and body
        // short; for example, a ten-character name becomes its first eight characters followed by
        // "..".
        if(appName.length() > 8){
            appName = appName.substring(0, 8) + "..";
        }
        final Context context = act;
        ConfirmDialog alertDialog = new ConfirmDialog(
                context,
                context.getString(R.string.duia_share_file_permission_dialog_title, appName),
                context.getString(R.string.duia_share_file_permission_dialog_content, appName),
                context.getString(R.string.duia_share_file_permission_dialog_confirm),
                context.getString(R.string.duia_share_file_permission_dialog_cancel), new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                // Opens this app's details page in system settings, where the user can grant
                // storage access by hand. Cancel just closes the dialog.
                com.blankj.utilcode.util.PermissionUtils.launchAppDetailsSettings();
            }

            @Override
            public void onCancel() {

            }
        }
        );
        alertDialog.show();
    }
}
