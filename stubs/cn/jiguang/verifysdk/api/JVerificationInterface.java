// Stand-in for the one-tap login SDK (cn.jiguang.verifysdk.api.JVerificationInterface). There is no carrier network or
// authorization service here: init answers that the SDK started, checkVerifyEnable answers false, preLogin
// answers that the number could not be fetched and loginAuth that no login token was obtained (not
// verified). Answers arrive on the main thread.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {

    public static final int CODE_INIT_SUCCESS = 8000;
    public static final int CODE_PRELOGIN_FAILED = 7001;
    public static final int CODE_LOGIN_FAILED = 6001;
    public static final int CODE_DISMISSED = 6002;

    private static boolean debugMode;
    private static boolean initialized;
    private static JVerifyUIConfig uiConfig;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void init(Context context, final RequestCallback<String> callback) {
        initialized = true;
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(CODE_INIT_SUCCESS, "init success");
                }
            });
        }
    }

    public static boolean isInitSuccess() {
        return initialized;
    }

    /** Whether one-tap login can run (mobile data on a supported carrier): never here. */
    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void preLogin(Context context, int timeout, final PreLoginListener listener) {
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(CODE_PRELOGIN_FAILED, "fetch number failed: no carrier authorization available");
            }
        });
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    public static void loginAuth(Context context, LoginSettings settings, final VerifyListener listener) {
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(CODE_LOGIN_FAILED, "fetch loginToken failed: no carrier authorization available", "");
            }
        });
    }

    public static void dismissLoginAuthActivity(boolean needCloseAnim, final RequestCallback<String> callback) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(CODE_DISMISSED, "authorization page is not shown");
                }
            });
        }
    }

    public static void dismissLoginAuthActivity() {
        dismissLoginAuthActivity(false, null);
    }
}
