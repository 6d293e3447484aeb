/*
 * Requests runtime permissions through AndPermission and ends in one of two callbacks. When every
 * permission is already held, onGranted runs at once with no dialog. Otherwise the request runs on
 * ActivityManagerHelper's top activity, or on the given context when there is none. Any throwable
 * during this call only shows a centered toast.
 */
package com.evdanix.tool_core.helper;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

/**
 * 请求权限帮助类
 */

public class PermissionHelper {
    public interface PermissionCallback {
        void onGranted();

        void onDenied(List<String> permissions);
    }

    public static void requestPermissions(Context context, final PermissionCallback callback, @NonNull String... permission) {
        try {
            // On this branch the callback runs synchronously inside the call.
            if (!AndPermission.hasPermissions(context, permission)) {
                AndPermission.with(ActivityManagerHelper.getInstance().getTopActivity() != null ? ActivityManagerHelper.getInstance().getTopActivity() : context).runtime()
                        .permission(permission)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                if (callback != null) {
                                    callback.onGranted();
                                }
                            }
                        }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        if (callback != null) {
                            // Receives the list AndPermission reports as denied.
                            callback.onDenied(permissions);
                        }
                    }
                }).start();
            } else {
                if (callback != null) {
                    callback.onGranted();
                }
            }
        }catch (Throwable throwable){
            ToastUtils.showCenter("权限获取异常");
        }
    }

}
