package manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.tool_core.helper.ApplicationHolder;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * Completes a login: stores the user in the login module's store and announces it in the process
 * (local broadcast {@code <package>.loginSuccess}, which the shell's and the live module's receivers
 * handle); the screen then posts its LoginSuccessEvent and finishes. Logout clears the user and
 * announces {@code duia.login.outside.logout.success}.
 */
public class LoginManager {

    public static final String ACTION_LOGOUT = "duia.login.outside.logout.success";
    private static final String TAG = "LoginManager";

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public static String loginAction(Context context) {
        return context.getPackageName() + ".loginSuccess";
    }

    public void onLoginSuccess(Activity activity, UserInfoEntity user) {
        if (user == null) {
            return;
        }
        LoginUserInfoHelper.getInstance().insertDBUserInfo(user);
        Context context = activity != null ? activity.getApplicationContext() : ApplicationHolder.getApplication();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(loginAction(context)));
    }

    public void completeLogin(Activity activity, UserInfoEntity user) {
        onLoginSuccess(activity, user);
    }

    public void handleLoginSuccess(Activity activity, UserInfoEntity user) {
        onLoginSuccess(activity, user);
    }

    public void saveUserInfo(Activity activity, UserInfoEntity user) {
        onLoginSuccess(activity, user);
    }

    /** The user left the login screen that a purchase or a link opened, while logged in. */
    public static void cancelLogin() {
        Log.d(TAG, "login left by a logged-in user");
    }

    /** Clears the user, announces the logout, then runs {@code done}. */
    public void logout(Runnable done) {
        LoginUserInfoHelper.getInstance().resetUserInfo();
        Context context = ApplicationHolder.getApplication();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_LOGOUT));
        if (done != null) {
            done.run();
        }
    }
}
