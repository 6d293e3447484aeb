package duia.living.sdk.core.helper.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evdanix.tool_core.helper.ToastUtils;

/**
 * Permissions the hands-up (talk on the mic) needs: the microphone. With it the callback runs;
 * without it the system asks for it and the user raises the hand again once it is granted.
 */
public class LivingPermissionsHelper {

    public static final int REQUEST_HANDS_UP = 0x4d1c;

    private static final String[] HANDS_UP_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};

    public interface LivingHandsUpPermission {
        void ownAllPermission();
    }

    public void checkHandupPermission(Activity activity, LivingHandsUpPermission callback) {
        if (activity == null || callback == null) {
            return;
        }
        for (String permission : HANDS_UP_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showCenter("举手连麦需要麦克风权限");
                ActivityCompat.requestPermissions(activity, HANDS_UP_PERMISSIONS, REQUEST_HANDS_UP);
                return;
            }
        }
        callback.ownAllPermission();
    }
}
