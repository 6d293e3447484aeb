/*
 * Checks whether the app may draw over other apps and, when it may not, asks through the SDK's
 * public dialog, whose right button opens the system overlay screen for this package.
 * applyFloatWindow runs checkPermission first and shows the dialog only when that fails. A false
 * answer means only "not granted yet": the user may still grant it in the system screen, so a
 * later checkPermission call is how the outcome is learned.
 */
package duia.living.sdk.core.view.control.floatview.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.fragment.app.FragmentManager;

import duia.living.sdk.core.dialog.LivingPublicDialog;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogLeftBtnCallBack;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogRightBtnCallBack;

/**
 * The overlay permission the floating mini-player needs. {@link #applyFloatWindow} answers true
 * when it is granted; else it asks the user (a dialog that opens the system setting) and answers
 * false; "cancel" reports through {@link OnCancelPermission}.
 */
public class FloatPermissionManager {

    public interface OnCancelPermission {
        void cancelPermission();
    }

    /**
     * Below API 23 overlays need no runtime grant, so the answer is true; from API 23 on, a null
     * context counts as not granted instead of failing.
     */
    public boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context != null && Settings.canDrawOverlays(context);
    }

    public boolean applyFloatWindow(FragmentManager manager, final Context context, final OnCancelPermission onCancel) {
        if (checkPermission(context)) {
            return true;
        }
        // Without a FragmentManager no dialog can be shown, so this is reported like a cancel.
        if (manager == null) {
            if (onCancel != null) {
                onCancel.cancelPermission();
            }
            return false;
        }
        LivingPublicDialog.getInstance()
                .setContent("悬浮窗播放需要开启悬浮窗权限，是否去开启？")
                .setLeftButton("取消", new PublicDialogLeftBtnCallBack() {
                    @Override
                    public void leftButtnClick() {
                        if (onCancel != null) {
                            onCancel.cancelPermission();
                        }
                    }
                })
                .setRightButton("去开启", new PublicDialogRightBtnCallBack() {
                    @Override
                    public void rightButtonClick() {
                        // The "package:" URI opens the setting for this app only; NEW_TASK lets
                        // the start work from a context that is not an Activity.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + context.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .show(manager, null);
        return false;
    }
}
