package duia.living.sdk.core.helper.common;

import android.content.Intent;

import com.evdanix.module_frame.living.APPReflect;

/**
 * The app tells the live-class SDK that the user logged in (the login broadcast): the room's data
 * gets the user and the flag that the live room and the replay read on resume
 * ({@code ifShowLoginSuccessLogic}). The data is reached through the app's bridge to the SDK
 * ({@link APPReflect#livingToLoginSuccess}), as the app's other receiver of the broadcast does.
 */
public class LivingLoginHelper {

    public static void livingToLoginSuccess(Intent intent, String token, int userId, String userName, String picUrl) {
        // Not logged in (no user id): nothing changes.
        if (userId <= 0) {
            return;
        }
        APPReflect.livingToLoginSuccess(intent, true, userId, userName, picUrl);
    }
}
