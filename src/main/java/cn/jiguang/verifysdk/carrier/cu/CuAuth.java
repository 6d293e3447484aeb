/*
 * Wraps QuickLoginManager as an AuthBase provider. getInstance builds one shared instance, and
 * init and initPreGetPhone only store the appId. The first requestPreGetPhoneInfo or
 * consumeAccessCode call runs initSdk, which initializes QuickLoginManager with the stored context
 * and appId. Both calls then pass a CuCallback with 5000 and turn the CuResult into one
 * listener.onResult call with provider-level codes. Because initSdk runs only once, appId must be
 * set before the first SDK call, and a later appId does not reach the SDK.
 */
package cn.jiguang.verifysdk.carrier.cu;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.verifysdk.auth.provider.AuthBase;
import cn.jiguang.verifysdk.auth.provider.AuthListener;
import cn.jiguang.verifysdk.util.Logger2;

import app.carrier.QuickLoginManager;

import cuapi.CuCallback;
import cuapi.CuResult;

public class CuAuth extends AuthBase {

    /**
     * The context is kept exactly as passed and later handed to QuickLoginManager.init.
     */
    private CuAuth(Context context) {
        this.context = context;
    }

    private static volatile AuthBase instance;
    /**
     * Set by initSdk after the first SDK initialization, so each later call skips
     * QuickLoginManager.init and enableDebug.
     */
    private boolean initialized = false;

    /**
     * Double-checked creation: only the context from the first call is stored, and contexts passed
     * on later calls are ignored.
     */
    public static AuthBase getInstance(Context context) {
        if (instance == null) {
            synchronized (CuAuth.class) {
                if (instance == null) {
                    instance = new CuAuth(context);
                }
            }
        }
        return instance;
    }

    private static final String providerType = AuthBase.TYPE_CU;

    private String appId;
    private Context context;

    @Override
    public void init(String appId, String appKey, int timeout, Bundle options) {
        this.appId = appId;
        Logger2.info("Cu3AuthImpl", "initLogin :" + appId);
    }

    @Override
    public boolean isAvailable() {
        // Always reports available without checking the SDK or the device.
        return true;
    }

    @Override
    public String getType() {
        return providerType;
    }

    @Override
    public void requestToken(final AuthListener listener) {
        // Only logged; this provider makes no token request here.
        Logger2.debug("Cu3AuthImpl", "start cu getToken");
    }

    @Override
    public void initPreGetPhone(String appId, String appKey, int timeout, Bundle options) {
        this.appId = appId;
    }

    @Override
    public void requestPreGetPhoneInfo(final AuthListener listener) {
        Logger2.debug("Cu3AuthImpl", "preGetPhoneInfo :" + appId);
        this.initSdk();
        QuickLoginManager.getInstance().loginWithListener(new CuCallback() {
            @Override
            public void onResult(CuResult result) {
                // Defaults that survive if a getter throws. If getCode fails, code stays -1, so
                // the else branch reports 7001 with whatever fields were read before the
                // exception.
                int code = -1;
                String msg = "";
                String status = "";
                String payload = "";
                String accessCode = "";
                String telecom = "";
                try {
                    code = result.getCode();
                    msg = result.getMsg();
                    Logger2.debug("Cu3AuthImpl", "cu getToken resultCode=" + code + " getMsg=" + msg);
                    status = result.getStatus();
                    payload = result.getPayload();
                    accessCode = result.getAccessCode();
                    telecom = result.getPhoneNum();
                } catch (Throwable throwable) {
                    Logger2.warn("Cu3AuthImpl", "preGetPhoneInfo Throwable " + throwable.getMessage());
                }
                // Only result code 0 counts as success. For example, code 0 reports 7000 and code
                // 1 reports 7001, and the other fields are passed through unchanged in both cases.
                if (code == 0) {
                    String logInfo = "cu getToken code=" + accessCode + " phoneNum=" + telecom;
                    Logger2.debug("Cu3AuthImpl", logInfo);
                    // The access code and number are cached on the instance only on success. A
                    // failure leaves any earlier values in place.
                    CuAuth.this.accessCode = accessCode;
                    CuAuth.this.phoneNumber = telecom;
                    listener.onResult(providerType, logInfo, 7000, status, 0, msg, accessCode, telecom, payload, null);
                } else {
                    Logger2.debug("Cu3AuthImpl", "onGetAccessCodeFail");
                    listener.onResult(providerType, "", 7001, status, 0, msg, accessCode, telecom, payload, null);
                }
            }
        }, 5000);
    }

    private void initSdk() {
        Logger2.debug("Cu3AuthImpl", "init  cu sdk  == init: " + initialized);
        if (!initialized) {
            QuickLoginManager.init(context, appId);
            if (Logger2.debugEnabled) {
                QuickLoginManager.getInstance().enableDebug();
            }
            Logger2.info("Cu3AuthImpl", "init  cu sdk  == appId: " + appId);
            initialized = true;
        }
    }

    private String accessCode;
    private String phoneNumber;

    @Override
    public void consumeAccessCode(final AuthListener listener) {
        Logger2.debug("Cu3AuthImpl", "login :" + appId);
        this.initSdk();
        QuickLoginManager.getInstance().login(new CuCallback() {
            @Override
            public void onResult(CuResult result) {
                // code starts at 6001 and changes to 6000 only when the result code is 0.
                // resultCode stays -1 and the strings stay null if reading the result throws.
                int code = 6001;
                int resultCode = -1;
                String msg = null;
                String payload = null;
                String accessCode = null;
                String telecom = null;
                try {
                    resultCode = result.getCode();
                    if (resultCode == 0) {
                        code = 6000;
                    }
                    msg = result.getMsg();
                    accessCode = result.getAccessCode();
                    telecom = result.getPhoneNum();
                    payload = result.getPayload();
                    Logger2.debug("Cu3AuthImpl", result.toString());
                } catch (Throwable throwable) {
                    Logger2.warn("Cu3AuthImpl", "login Throwable " + throwable.getMessage());
                }
                // Unlike the pre-fetch path, this passes the raw resultCode and a null status and
                // log text, and it always calls the listener exactly once.
                listener.onResult(providerType, null, code, null, resultCode, msg, accessCode, telecom, payload, null);
            }
        }, 5000);
    }
}
