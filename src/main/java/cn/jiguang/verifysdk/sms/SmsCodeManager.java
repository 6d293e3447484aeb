/*
 * Entry point for sending SMS verification codes. init must succeed once with a non-null context;
 * it stores the application context, initializes AuthManager and reports 1008, while repeated
 * calls report 1007 and return. sendSmsCode wraps the caller's RequestCallback in an SmsCallback,
 * and startTask validates the input before starting an SmsSender.SmsTask with a delay and
 * failSleep of 0. Success reaches the caller as code 3000 with the returned string, while failures
 * pass their own code and message through. timeoutMs is a static value changed only through
 * setTimeout, which clamps it.
 */
package cn.jiguang.verifysdk.sms;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.sms.callback.SmsCallback;
import cn.jiguang.verifysdk.sms.sender.SmsSender;
import cn.jiguang.verifysdk.sms.manager.AuthManager;
import cn.jiguang.verifysdk.util.Logger2;
import cn.jiguang.verifysdk.test.TestReporter;

public class SmsCodeManager {

    private static SmsCodeManager instance;

    private Context appContext;

    private boolean initialized;

    private static final long MIN_TIMEOUT_MS = 0;
    private static final long MAX_TIMEOUT_MS = 5 * 60 * 1000;
    private static final long DEFAULT_TIMEOUT_MS = 30 * 1000;

    /**
     * Holds the last value accepted by setTimeout, and is 30000 ms until setTimeout is first
     * called.
     */
    public static long timeoutMs = DEFAULT_TIMEOUT_MS;

    public static SmsCodeManager getInstance() {
        if (instance == null) {
            instance = new SmsCodeManager();
        }
        return instance;
    }

    private SmsCodeManager() {

    }

    /*+>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    //|                  公有方法
    //+>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/

    public void setTimeout(long timeout) {
        SmsCodeManager.timeoutMs = clampTimeout(timeout);
    }

    protected long clampTimeout(long timeout) {
        // Both bounds are excluded, and out-of-range values fall back to the default rather than
        // to the nearest limit. For example, 0 becomes 30000, 60000 stays 60000, and 300000
        // becomes 30000.
        return timeout <= MIN_TIMEOUT_MS || timeout >= MAX_TIMEOUT_MS ?
                DEFAULT_TIMEOUT_MS : timeout;
    }

    public void init(Context context) {
        // A repeated init keeps the first context and only reports 1007.
        if (initialized) {
            TestReporter.report(1007, "");
            return;
        }

        // Returns before initialized is set, so a later call with a valid context can still
        // initialize.
        if (context == null) {
            Logger2.warn("", "context  == null ");
            return;
        }
        this.appContext = context.getApplicationContext();
        AuthManager.getInstance().init(context);
        TestReporter.report(1008, "");
        // Set only after AuthManager.init returns, so validate keeps rejecting sends until the
        // whole setup has run.
        initialized = true;
    }

    /**
     * 发送短信验证码
     *
     * @param context         Context
     * @param phone           手机号码
     * @param appKey          appKey
     * @param signId          签名Id
     * @param tempId          模板Id
     * @param requestCallback RequestCallback
     */
    public void sendSmsCode(final Context context, String phone, String appKey, String signId, String tempId, final RequestCallback<String> requestCallback) {
        startTask(context, phone, appKey, signId,tempId, 0, 0, new SmsCallback() {
            @Override
            public void onFailure(int code, String msg) {
                if (requestCallback != null) {
                    requestCallback.onResult(code, msg);
                }
            }

            @Override
            public void onSuccess(String s) {
                if (requestCallback != null) {
                    // Every success is reported as 3000, whatever the sender returned, with its
                    // string as the message.
                    requestCallback.onResult(3000, s);
                }
            }
        });
    }

    /*+>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    //|                  私有方法
    //+>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/
    private void startTask(Context context, String phone, String appKey, String signId, String tempId, int delay, int failSleep, SmsCallback listener) {
        // validate reports its own failures through the listener, so this method only has to stop.
        if (!validate(phone, appKey, signId, tempId,listener)) {
            return;
        }
        SmsSender.SmsTask task = new SmsSender.SmsTask(context, phone, appKey, signId, tempId,delay, failSleep, listener);
        task.start();
    }

    private boolean validate(String phone, String appKey, String signId, String tempId, SmsCallback listener) {
        // Checks run in order: missing init fails with 3001 before an empty phone is checked and
        // fails with 3002. appKey, signId and tempId are not checked here.
        if (!initialized || appContext == null) {
            Logger2.warn("", "please init sdk");
            listener.onFailure(3001, "");
            return false;
        }

        if (TextUtils.isEmpty(phone)) {
            Logger2.warn("", "phone is null");
            listener.onFailure(3002, "phone is null");
            return false;
        }
        if (listener == null) {
            Logger2.warn("", "smscodelistener is null");
            return false;
        }
        return true;
    }
}
