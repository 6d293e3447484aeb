/*
 * Adapts the Cucc token and pre-fetch clients to AuthBase. getInstance returns null while
 * CuccTokenClient.getInstance yields null; otherwise it configures SDKManager and keeps the
 * application context in a static field. init and initPreGetPhone store appId and appKey
 * statically, along with a per-instance timeout. Each request re-runs SDKManager.init, calls its
 * client with that timeout, maps the callback into listener codes and saves the access code.
 * consumeAccessCode hands that saved code out once and then clears it, so a successful request
 * must come first.
 */
package cn.jiguang.verifysdk.carrier.cucc;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.verifysdk.auth.provider.AuthBase;
import cn.jiguang.verifysdk.auth.provider.AuthListener;
import cn.jiguang.verifysdk.util.Logger2;

import cucccallback.CuccCallback;
import cuccprefetch.CuccPreClient;
import cucctoken.CuccTokenClient;

import com.duiasdk.base.module.manager.SDKManager;

import org.json.JSONObject;

public class CuccAuth extends AuthBase {

    protected static final String providerType = AuthBase.TYPE_CUCC;

    /**
     * Static, so every caller shares them; whichever of init or initPreGetPhone ran last decides
     * the values the next request uses.
     */
    public static String appId;
    public static String appKey;

    protected static Context appContext;

    protected int timeout;

    /**
     * Stays null while the token client is missing or setup throws, so each later getInstance call
     * tries again.
     */
    private static AuthBase instance;

    /**
     * Written by every token and pre-fetch callback and read and cleared by consumeAccessCode.
     */
    public String accessCode;

    public static AuthBase getInstance(Context context) {
        if (instance == null) {
            synchronized (CuccAuth.class) {
                if (instance == null) {
                    // Returns null without creating the instance, so callers must handle a missing
                    // provider.
                    if(CuccTokenClient.getInstance(context) == null) {
                        return null;
                    }

                    try {
                        // SDKManager is configured before the instance is published, so if any
                        // call throws, instance stays null and the error is only logged.
                        SDKManager.setUseCache(false);
                        SDKManager.setDebug(true);
                        SDKManager.setHost("https://auth.wosms.cn");
                        CuccAuth auth = new CuccAuth();
                        appContext = context.getApplicationContext();
                        instance = auth;
                    } catch (NoClassDefFoundError e) {
                        Logger2.debug("Cu2AuthImpl", "init Did not find cucc sdk " + providerType);
                    } catch (Throwable throwable) {
                        Logger2.info("Cu2AuthImpl", "init cucc sdk failed:", throwable);
                    }
                }
            }
        }
        return instance;
    }

    @Override
    public void init(String appId, String appKey, int timeout, Bundle options) {
        CuccAuth.appId = appId;
        CuccAuth.appKey = appKey;
        this.timeout = timeout;
    }

    @Override
    public String getType() {
        return providerType;
    }

    @Override
    public void requestToken(final AuthListener listener) {
        // SDKManager.init runs on every request with the current static appId and appKey, so init
        // must have been called before.
        SDKManager.init(appContext, appId, appKey);
        CuccTokenClient.getInstance(appContext).requestToken(timeout, new CuccCallback<Object>() {
            @Override
            public void onFailed(int i, int i1, String s, String s1) {
                try {
                    Logger2.debug("Cu2AuthImpl", "cucc getToken onFailed:" + "code: " + i + " status:" + i1 + " msg:" + s + " seq:" + s1);
                    // Failures report 2001 unless the status is 101006, which reports 2017. For
                    // example, onFailed(x, 101006, …) gives 2017 and onFailed(x, 5, …) gives 2001.
                    int code = 2001;

                    if (101006 == i1) {
                        code = 2017;
                    }

                    listener.onResult(providerType, "", code, null, i1, s, "", "", s1, null);
                } catch (Throwable e) {
                    Logger2.info("Cu2AuthImpl", "cucc getToken onFailed: ", e);
                    String message = e.getMessage();
                    // Fallback when building the report throws: code 2001, status -1 and the
                    // exception message.
                    listener.onResult(providerType, "", 2001, "", -1, message, "", "", "", null);
                }
            }

            @Override
            public void onSuccess(int i, String s, int i1, Object o, String s1) {
                try {
                    Logger2.debug("Cu2AuthImpl", "cucc getToken onSuccess:" + "code: " + i + " status:" + i1 + " msg:" + s + " response:" + o + " seq:" + s1);

                    String ac = "";
                    int code = 2001;
                    // Only code 0 parses the response as JSON. optString yields "" when accessCode
                    // is absent, and a response that is not JSON throws into the catch and reports
                    // 2001. The 101006 status is checked only when the code is not 0.
                    if (i ==0) {
                        ac = new JSONObject(o.toString()).optString("accessCode");
                        code = 2000;
                    }else if(101006 ==i1){
                        code = 2017;
                    }

                    // Overwritten even on failure with "", which makes a following
                    // consumeAccessCode report 6006.
                    accessCode = ac;
                    listener.onResult(providerType, "", code, null, i1, s, ac, "", s1, null);
                } catch (Throwable e) {
                    Logger2.info("Cu2AuthImpl", "cucc getToken e: ", e);
                    String message = e.getMessage();
                    listener.onResult(providerType, "", 2001, "", -1, message, "", "", "", null);
                }
            }
        });
    }

    @Override
    public void initPreGetPhone(String appId, String appKey, int timeout, Bundle options) {
        CuccAuth.appId = appId;
        CuccAuth.appKey = appKey;
        this.timeout = timeout;
    }

    @Override
    public void requestPreGetPhoneInfo(final AuthListener listener) {
        SDKManager.init(appContext, appId, appKey);
        CuccPreClient.getInstance(appContext).preGetMobile(timeout, new CuccCallback<Object>() {
            @Override
            public void onFailed(int i, int i1, String s, String s1) {
                try {
                    Logger2.debug("Cu2AuthImpl", "cucc preGetPhoneInfo onFailed:" + "code: " + i + " status:" + i1 + " msg:" + s + " seq:" + s1);
                    // Same mapping as the token path, but with 7001 as the default failure code.
                    int code = 7001;

                    if (101006 == i1) {
                        code = 2017;
                    }

                    listener.onResult(providerType, "", code, null, i1, s, "", "", s1, null);
                } catch (Throwable e) {
                    Logger2.info("Cu2AuthImpl", "cucc preGetPhoneInfo onFailed: ", e);
                    String message = e.getMessage();
                    listener.onResult(providerType, "", 7001, "", -1, message, "", "", "", null);
                }
            }

            @Override
            public void onSuccess(int i, String s, int i1, Object o, String s1) {
                try {
                    Logger2.debug("Cu2AuthImpl", "cucc preGetPhoneInfo onSuccess:" + "code: " + i + " status:" + i1 + " msg:" + s + " response:" + o + " seq:" + s1);

                    String ac = "";
                    String fm = "";
                    int code = 7001;
                    if (i ==0) {
                        JSONObject res = new JSONObject(o.toString());
                        ac = res.optString("accessCode");
                        // fakeMobile is passed in the phone-number slot of onResult, and it is ""
                        // when the key is missing.
                        fm = res.optString("fakeMobile");
                        code = 7000;
                    }else if(101006 ==i1){
                        code = 2017;
                    }

                    accessCode = ac;
                    listener.onResult(providerType, "", code, null, i1, s, ac, fm, s1, null);
                } catch (Throwable e) {
                    Logger2.info("Cu2AuthImpl", "cucc preGetPhoneInfo e: ", e);
                    String message = e.getMessage();
                    listener.onResult(providerType, "", 7001, "", -1, message, "", "", "", null);
                }
            }
        });
    }

    @Override
    public void consumeAccessCode(AuthListener listener) {
        // A null or empty saved code reports 6006 with status 100 and makes no network call.
        if (accessCode == null || "".equals(accessCode)) {
            listener.onResult(providerType, "", 6006, null, 100,
                    "", "", "", "", null);
        } else {
            // first get accesscode and return
            String tmpCode = accessCode;
            // Cleared before the listener is called, so each saved code is returned at most once
            // and a second call reports 6006.
            accessCode = null;
            listener.onResult(providerType, "", 6000, null, 100,
                    "", tmpCode, "", "", null);
        }
    }


}
