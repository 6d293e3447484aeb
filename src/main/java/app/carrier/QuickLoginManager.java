/*
 * Drives a one-tap phone-number login. The constructor starts the OAID fetch and the precheck
 * config step on a shared single-thread executor. doLogin then picks a carrier path (CM, CT, CU,
 * or all side by side) and turns the carrier token into a CuResult for the caller's CuCallback.
 * Every path ends in the TokenListener built in the constructor: successes go through requestLogin
 * and saveToken to onTokenResult, and failures go to onTokenRequested and then onLoginFailed. A
 * timer thread waiting on timeoutLock races the carrier calls, and the flags resultReceived and
 * preLoginTimeout decide which side answers.
 */
package app.carrier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.TextUtils;

import cn.duia.chinatelecom.account.api.Helper;

import app.http.HttpCallback;
import app.http.HttpClient;
import http.RequestQueue;

import mapping.OperatorCodeMapper;

import oaid.OaidCallback;
import oaid.OaidHelper;

import app.util.DeviceInfo;
import util.Logger2;
import app.util.NetworkUtils2;
import util.PreferenceStore;

import app.error.AppException;
import app.error.ErrorCodes;
import error.UserHelper;

import app.crash.CrashHandler;

import auth.token.TokenListener;
import auth.token.TokenResult;

import app.info.KeyValueInfo;

import sdk.CmccLogin;
import sdk.CtLogin;

import app.precheck.LoginReportRequest;
import app.precheck.PhoneScripRequest;
import app.precheck.PrecheckConfigRequest;
import app.precheck.PrecheckRequest;
import app.precheck.PreAuthRequest;
import app.precheck.SdkPreAuthRequest;
import request.SimCheckRequest;

import session.ReceiverRegistry;
import session.SessionManager;

import app.auth.OperatorConfigs;
import app.auth.OperatorHelper;
import app.auth.SdkTokenBuilder;
import app.auth.SimInfo;

import v0.Carrier;
import cuapi.CuCallback;
import cuapi.CuResult;
import api.ExtraParams;
import api.InitCallback;

import java.security.SecureRandom;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickLoginManager{
    /**
     * Partner key sent as "key" in the precheck config and login report bodies; an empty value
     * makes doLogin fail at once with APP_ID_EMPTY.
     */
    final String appId;
    /**
     * Always the application context, taken from getApplicationContext, so the singleton does not
     * hold on to an activity.
     */
    final Context context;
    /**
     * One worker thread shared by every instance. It runs the OAID fetch followed by
     * checkPrecheck, and later each CarrierQueryTask, so those run one after another in the order
     * they were submitted.
     */
    private static final ScheduledThreadPoolExecutor executor = (ScheduledThreadPoolExecutor) Executors
            .newScheduledThreadPool(1);
    /**
     * Source for the four-digit placeholder auth code given to CT tokens that arrive without one.
     */
    private static final Random random = new SecureRandom();
    /**
     * Lock that doLogin waits on while the precheck config step is still running; notifyWaiters
     * wakes it whether that step succeeded or failed.
     */
    private final Object resultLock = new Object();
    /**
     * Set once the precheck step has finished either way; lets doLogin skip the wait when a
     * precheck is needed but already done.
     */
    private boolean resultNotified;
    /**
     * Kept in a field so unregisterReceiver removes the same receiver object that was registered.
     */
    private BroadcastReceiver resultReceiver;
    /**
     * Null when the instance is created through init, so the onInit calls are then skipped.
     */
    private final InitCallback authListener;
    /**
     * Central listener that every carrier path reports to; built in the constructor and also
     * handed to CrashHandler.
     */
    private TokenListener callback;
    /**
     * Caller's callback for the current doLogin; it is replaced on each call, so only the latest
     * caller gets results.
     */
    private CuCallback loginListener;

    /**
     * Lock for the per-login timer thread; a success or a non-timeout failure sets resultReceived
     * and calls notifyAll on it to stop the timer early.
     */
    private final Object timeoutLock = new Object();
    /**
     * True once the timeout has been reported for this login; after that, late successes and
     * failures are no longer passed to loginListener.
     */
    private boolean preLoginTimeout = false;
    /**
     * Set before timeoutLock is notified; the timer thread reads it after wait returns to tell a
     * wake-up by a result from a real timeout.
     */
    private boolean resultReceived = false;
    private boolean fromListener =false;//表示是否是调用监听的方式（兼容接口） 默认为false
    private boolean fallbackLogin = false;//carriers tried side by side: one carrier's failure is not the answer, the timeout answers when none succeeds
    /**
     * Last successful result built in onTokenResult; it is cleared once reportToken, a failure or
     * the 50104 broadcast has handled it.
     */
    private CuResult tokenResult;
    private OaidHelper oaidHelper;
    /**
     * volatile, so the double-checked locking in init publishes a fully built instance to other
     * threads.
     */
    private static volatile QuickLoginManager instance;

    /**
     * With an empty appId and a non-null initCallback, the constructor reports failure and returns
     * before the listener, executor work and receiver are set up. init always passes null, so
     * through init an empty appId is caught later by doLogin instead.
     */
    private QuickLoginManager(Context context, String appId, InitCallback initCallback) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        authListener = initCallback;
        if (TextUtils.isEmpty(appId) && initCallback != null) {
            AppException exception = ErrorCodes.APP_ID_EMPTY;
            Logger2.info(exception.toString());
            initCallback.onInit(false,exception.getMsg());
            return;
        }
        CrashHandler crashHandler = CrashHandler.getInstance();
        // The same crash handler later receives callback through setCallback.
        UserHelper.getInstance().register(crashHandler);
        callback = new TokenListener() {
            @Override
            public void onTokenRequested(AppException exception) {
                // In fallback mode several carriers run at once, so one carrier's failure is
                // ignored and only the timer's PRE_LOGIN_TIMEOUT is reported.
                if (fallbackLogin && ErrorCodes.PRE_LOGIN_TIMEOUT.getCode() != exception.getCode()) {
                    return;
                }
                // For a non-listener call, a failure can still be answered with the previous token
                // if that token is fresh enough and from the same carrier.
                if(!fromListener){
                    //失败了，看下之前的token是不是还在有效期内
                    if (tokenResult != null) {
                        // Remaining lifetime in seconds is the stored expiry minus the elapsed
                        // time; elapsed milliseconds are cast to int and divided by 1000 with
                        // integer division. Example: expiredTime 1800 and a timestamp 60,999 ms
                        // ago gives 1800 - 60 = 1740, which is above 30, so the old token is
                        // re-reported with 1740 as its expiry.
                        int expiredTime = tokenResult.getExpiredTime() - ((int) (System.currentTimeMillis() - tokenResult.getTimestamp())) / 1000;
                        // The cached operator name must match, ignoring case, the name that
                        // OperatorCodeMapper.toName gives for the carrier detected now.
                        if (expiredTime > 30 && tokenResult.getOperatorType().equalsIgnoreCase(OperatorCodeMapper.toName(
                                OperatorHelper.getOperatorType(QuickLoginManager.this.context).getCode()))) {
                            //还是之前的运营商，重报token
                            tokenResult.setExpiredTime(expiredTime);
                            reportToken();
                            return;
                        }
                    }
                }
                // Otherwise onLoginFailed handles the failure: the CU network retry, the timeout
                // flag and the report to loginListener.
                onLoginFailed(exception);
            }

            @Override
            public void onTokenResult(TokenResult token) {
                String msg = "";
                if (token != null) {
                    if (token.getCode() == ErrorCodes.SUCCESS.getCode()) {
                        // A success is used only while a caller is waiting and the timeout has not
                        // yet fired; otherwise it is only logged below.
                        if (loginListener != null && !preLoginTimeout) {
                            // The flag is set before notifyAll, so the woken timer thread sees a
                            // result and does not report a timeout.
                            resultReceived = true;
                            synchronized (timeoutLock) {
                                try {
                                    Logger2.info("成功，超时取消！");
                                    timeoutLock.notifyAll();
                                } catch (Exception e) {
                                }
                            }
                            // Copies the token fields into a fresh CuResult, with the numeric
                            // operator type mapped to its name.
                            tokenResult = new CuResult();
                            tokenResult.setCode(token.getCode());
                            tokenResult.setMsg(token.getMsg());
                            tokenResult.setOperatorType(OperatorCodeMapper.toName(token.getOperatorType()));
                            tokenResult.setMobile(token.getMobile());
                            tokenResult.setExpiredTime(token.getExpiredTime());
                            tokenResult.setTimestamp(token.getTimestamp());
                            tokenResult.setTraceId(token.getTraceId());

                            String code;
                            // CT tokens without an auth code get a random one: 1000 +
                            // nextInt(8999) ranges from 1000 to 9998. Other carriers without a
                            // code get an empty string.
                            if (TextUtils.isEmpty(token.getAuthCode())) {
                                if (token.getOperatorType() == Carrier.CT.getCode()) {
                                    code = String.valueOf(1000 + random.nextInt(8999));
                                } else {
                                    code = "";
                                }
                            } else {
                                code = token.getAuthCode();
                            }
                            tokenResult.setAuthCode(code);

                            // The token handed out is not the carrier's raw token but the string
                            // SdkTokenBuilder.buildUrl makes from it with the trace id, operator
                            // app id and auth code.
                            String rawToken = SdkTokenBuilder.buildUrl(context, token.getToken(), token.getTraceId(),
                                    token.getOperatorAppId(),code);
                            tokenResult.setToken(rawToken);

                            // Listener mode passes a copy without token, auth code, timestamp or
                            // trace id, and keeps tokenResult set so a later 50104 broadcast can
                            // deliver the full result. Otherwise reportToken sends the result to
                            // the server and clears it.
                            if(fromListener){
                                //监听方式只回传基础字段
                                CuResult tempResult = new CuResult();
                                tempResult.setCode(tokenResult.getCode());
                                tempResult.setMsg(tokenResult.getMsg());
                                tempResult.setOperatorType(tokenResult.getOperatorType());
                                tempResult.setMobile(tokenResult.getMobile());
                                tempResult.setExpiredTime(tokenResult.getExpiredTime());
                                loginListener.onResult(tempResult);
                            }else{
                                reportToken();
                            }
                            return;
                        }
                        // Reached when a success arrives with no listener set or after the timeout
                        // was already reported.
                        msg = "TokenResult LoginResultListener:" + loginListener + ",preLoginTimeout:"
                                + preLoginTimeout;
                    } else {
                        msg = "TokenResult Code is failed!";
                    }
                } else {
                    msg = "TokenResult is null!";
                }
                Logger2.info(msg);
            }
        };
        crashHandler.setCallback(callback);

        // 获取OAID，有可能失败
        if (executor != null) {
            // Runs off the constructor's thread: requests the OAID, which is saved to
            // PreferenceStore when its callback fires, then starts the precheck step. An exception
            // here is swallowed; if it comes before checkPrecheck, notifyWaiters does not run and
            // doLogin relies on its bounded waits.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        oaidHelper = OaidHelper.getInstance();
                        oaidHelper.requestOaid(QuickLoginManager.this.context, new OaidCallback() {

                            @Override
                            public void onOaid(String oaid) {
                                Logger2.debug("oaid: " + oaid);
                                PreferenceStore.getInstance(QuickLoginManager.this.context).saveOaid(oaid);
                            }
                        });
                        checkPrecheck();
                    } catch (Exception e) {
                    }
                }
            });
        }
        // Session setup and receiver registration run on the constructor's thread without waiting
        // for the executor work.
        SessionManager.init(this.context);
        registerReceiver(this.context);
    }

    /**
     * 取消请求并注销广播接收器
     */
    public void unregisterReceiver() {
        // Cancels every request queued in RequestQueue and removes the receiver; after
        // onLoginFailed calls this on UNKNOWN_FAILURE, MAIN_ACTION broadcasts are no longer
        // handled.
        RequestQueue.getInstance(context).cancelAll();
        ReceiverRegistry.getInstance(context).unregister(resultReceiver);
    }

    /**
     * Sends the token, operator name, mobile and app key as a LoginReportRequest with no callback,
     * ends the session, then hands tokenResult to loginListener. It needs both tokenResult and
     * loginListener set. Clearing tokenResult last keeps the 50104 broadcast from delivering the
     * same result again.
     */
    private void reportToken() {
        JSONObject body = new JSONObject();
        try {
            body.put("token", tokenResult.getToken());
            body.put("operator_type", tokenResult.getOperatorType());
            body.put("mobile", tokenResult.getMobile());
            body.put("key", appId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoginReportRequest request = new LoginReportRequest(context, body, null);
        HttpClient.getInstance(context).enqueue(request);
        SessionManager.getInstance().end();
        loginListener.onResult(tokenResult);
        tokenResult = null;
    }

    private SimInfo getConfig() {
        // Same SimInfo lookup as getCachedConfig.
        return SimInfo.getInstance(this.context);
    }

    /**
     * When SimInfo says a precheck is needed, fetches the precheck config with the app key and
     * finishes through onPrecheckDone on success. On failure it reports init failure and still
     * calls notifyWaiters, so a waiting doLogin wakes up. An empty app id returns without
     * notifying, which leaves doLogin to its timed waits.
     */
    private void checkPrecheck() {
        if (getConfig().needPrecheck()) {
            if (TextUtils.isEmpty(getAppId())) {
                Logger2.warn("");
                return;
            }
            JSONObject body = new JSONObject();
            try {
                body.put("key", getAppId());
            } catch (JSONException e) {
            }
            PrecheckConfigRequest request = new PrecheckConfigRequest(this.context, body, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    onPrecheckDone();
                }

                @Override
                public void onFailure(AppException exception) {
                    if (authListener != null)
                        authListener.onInit(false,exception.getMsg());
                    notifyWaiters();
                }
            });
            HttpClient.getInstance(this.context).enqueue(request);
            return;
        }
        onPrecheckDone();
    }

    private void onPrecheckDone() {
        // For operator type "2" with no stored SIM check data, queues a SimCheckRequest without
        // waiting for it, then reports init success and wakes the waiters.
        if ("2".equals(getOperatorType())) {
            if (TextUtils.isEmpty(getConfig().getSimCheckData())) {
                SimCheckRequest simCheckRequest = new SimCheckRequest(this.context, null, null);
                HttpClient.getInstance(this.context).enqueue(simCheckRequest);
            }
        }
        if (authListener != null)
            authListener.onInit(true,ErrorCodes.SUCCESS.getMsg());
        notifyWaiters();
    }

    private void notifyWaiters() {
        // resultNotified is set before notifyAll, so a doLogin that reaches its check later skips
        // the wait entirely.
        resultNotified = true;
        synchronized (resultLock) {
            try {
                resultLock.notifyAll();
            } catch (Exception e) {
                if (callback != null)
                    callback.onTokenRequested(ErrorCodes.TOKEN_FAILED);
            }
        }
    }

    private String getOperatorType() {
        // Returns the key of the parsed SDK config, or "2" when parsing gives null. This value
        // selects the CM path in loginByCmcc and gates the CM branch of requestPreLogin.
        KeyValueInfo keyValueInfo = OperatorConfigs.parse(getConfig().getSdkConfig());
        return keyValueInfo != null ? keyValueInfo.getKey() : "2";
    }

    private String getSdkType() {
        // Returns the value of the same parsed config, or "3" when it gives null; it selects the
        // CT path in loginByOperator.
        KeyValueInfo keyValueInfo = OperatorConfigs.parse(getConfig().getSdkConfig());
        return keyValueInfo != null ? keyValueInfo.getValue() : "3";
    }

    private SimInfo getCachedConfig() {
        return SimInfo.getInstance(this.context);
    }

    public static QuickLoginManager getInstance() {
        // Returns null until init has run.
        return instance;
    }

    /**
     * Double-checked lazy creation: the first call's context and appId are kept and later
     * arguments are ignored.
     */
    public static QuickLoginManager init(Context appContext, String appId) {
        if (instance == null) {
            synchronized (QuickLoginManager.class) {
                if (instance != null) {
                    return instance;
                }
                instance = new QuickLoginManager(appContext, appId, null);
            }
        }
        return instance;
    }

    /**
     * Wraps the pieces into a success TokenResult stamped with the current time and hands it to
     * callback.onTokenResult, which builds the caller's CuResult. The trace id is rebuilt from
     * traceId and mobile by SdkTokenBuilder.buildTicketId. timeout becomes the expiry in seconds
     * that the freshness check in onTokenRequested relies on.
     */
    final void saveToken(int operatorType, String rawToken, String traceId, String mobile, String code, int timeout,
                         String operatorAppId) {
        TokenResult result = new TokenResult();
        result.setCode(ErrorCodes.SUCCESS.getCode()); //code
        result.setMsg(ErrorCodes.SUCCESS.getMsg());//message

        result.setOperatorType(operatorType);     //ispType

        result.setPlatform(1);
        result.setToken(rawToken);
        result.setTraceId(SdkTokenBuilder.buildTicketId(traceId, mobile));   //traceId
        result.setMobile(mobile);       //mobile
        result.setAuthCode(code);        //authCode
        result.setExpiredTime(timeout);    //expiredTime
        result.setTimestamp(System.currentTimeMillis());//timeStamp
        result.setOperatorAppId(operatorAppId);//appid
        callback.onTokenResult(result);
    }

    /**
     * Tries the carriers side by side with fallbackLogin set, so single failures are ignored and
     * the timer decides when none succeeds. The two guards skip exactly the branches of
     * loginByCmcc and loginByOperator that would call requestPreLogin themselves, so the gateway
     * prelogin below runs once. Example: operator type "1" and SDK type "4" start the CmccLogin
     * SDK, the PreAuthRequest and the prelogin together.
     */
    private void loginFallback(long requestTime) {
        fallbackLogin = true;
        if(!"3".equals(getOperatorType())){
            loginByCmcc(requestTime);
        }
        if(!"2".equals(getSdkType())){
            loginByOperator(requestTime);
        }
        requestPreLogin(requestTime,false);
    }

    private void loginByOperator(final long requestTime) {
        // Gets a CT token in the way getSdkType selects and passes it to requestLogin, with errors
        // going to callback.onTokenRequested; an unlisted type does nothing.
        String sdkType = getSdkType();
        try {
            switch (sdkType) {
                case "1":
                    // The class must load before CtLogin is used; if it cannot, the
                    // ClassNotFoundException below reports TOKEN_FAILED.
                    Class.forName("cn.duia.chinatelecom.account.sdk.CtAuth");
                    CtLogin.getInstance(context, appId).getToken(new TokenListener() {
                        @Override
                        public void onTokenRequested(AppException exception) {
                            callback.onTokenRequested(exception);
                        }

                        @Override
                        public void onTokenResult(TokenResult token) {
                            requestLogin(token.getToken(), token.getMobile(), Carrier.CT,
                                    token.getAuthCode(), token.getExpiredTime(), token.getOperatorAppId(), requestTime);
                        }
                    }, 5000);
                    break;
                case "2":
                    requestPreLogin(requestTime,false);
                    break;
                case "3":
                    //电信预取号，先引用电信SDK的类
                    int helperFlag = Helper.state;
                    // Server-side pre-auth: fields missing from the response default to empty
                    // strings, and expiredTime defaults to 0 through optInt.
                    SdkPreAuthRequest sdkPreAuthRequest = new SdkPreAuthRequest(context, null,new HttpCallback() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String accessCode = jsonObject.optString("token", "");
                                String mobile = jsonObject.optString("mobile", "");
                                String authCode = jsonObject.optString("authCode", "");
                                int expiredTime = jsonObject.optInt("expiredTime");
                                String operatorAppId = jsonObject.optString("operatorAppId", "");
                                requestLogin(accessCode, mobile, Carrier.CT, authCode, expiredTime
                                        , operatorAppId, requestTime);
                            } catch (JSONException e) {
                                callback.onTokenRequested(ErrorCodes.TOKEN_FAILED.withMsg(""));
                            }
                        }

                        @Override
                        public void onFailure(AppException exception) {
                            callback.onTokenRequested(exception);
                        }
                    });
                    HttpClient.getInstance(context).execute(sdkPreAuthRequest, true);
                    break;
                case "4":
                    //电信预取号
                    PreAuthRequest preAuthRequest = new PreAuthRequest(context, null, new HttpCallback() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String token = jsonObject.optString("token", "");
                                String mobile = jsonObject.optString("mobile", "");
                                String operatorAppId = jsonObject.optString("operatorAppId", "");
                                int expiredTime = jsonObject.optInt("expiredTime");
                                requestLogin(token, mobile, Carrier.CT, null, expiredTime, operatorAppId, requestTime);
                            } catch (JSONException e) {
                                callback.onTokenRequested(ErrorCodes.TOKEN_FAILED.withMsg(""));
                            }
                        }

                        @Override
                        public void onFailure(AppException exception) {
                            callback.onTokenRequested(exception);
                        }
                    });
                    HttpClient.getInstance(context).execute(preAuthRequest, true);
                    break;
            }
        } catch (ClassNotFoundException e) {
            callback.onTokenRequested(ErrorCodes.TOKEN_FAILED.withMsg(""));
        }
    }

    /**
     * Asks the gateway precheck endpoint for the device's carrier and token. loopIpGateway is
     * passed through to PrecheckRequest and is true only for the CU network-error retry in
     * onLoginFailed. The carrier chosen sets a fixed expiry: 120 s for CM, 3600 for CT and 1800
     * for CU.
     */
    private void requestPreLogin(final long requestTime,boolean loopIpGateway) {
        PrecheckRequest request = new PrecheckRequest(this.context, null, loopIpGateway, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                Logger2.info("" + (System.currentTimeMillis() - requestTime) + "");
                try {
                    JSONObject json = new JSONObject(response);
                    String token = json.optString("token", "");
                    String mobile = json.optString("mobile", "");
                    String operatorTypeStr = json.optString("operatorTypeStr", "");
                    String operatorAppId = json.optString("operatorAppId", "");
                    String upperType = operatorTypeStr.toUpperCase();
                    int typeHash = upperType.hashCode();
                    Carrier carrier = null;
                    if (typeHash == 2154 && upperType.equals("")) {
                        carrier = Carrier.CM;
                    } else if (typeHash == 2162 && upperType.equals("")) {
                        carrier = Carrier.CU;
                    } else if (typeHash == 2161 && upperType.equals("")) {
                        carrier = Carrier.CT;
                    }
                    // None of the three checks matched, so carrier is still null and the login
                    // fails as having no known carrier.
                    if (carrier == null) {
                        callback.onTokenRequested(ErrorCodes.TOKEN_FAILED.withMsg("预取号失败，无法确定当前运营商"));
                        return;
                    }

                    // CM and CT answers are used only when the config routes that carrier through
                    // this gateway (operator type "3", SDK type "2"); that digit is then appended
                    // to the token. Otherwise the answer is dropped and another path or the timer
                    // decides.
                    if (carrier == Carrier.CM) {
                        if ("3".equals(getOperatorType())) {
                            requestLogin(token + "3", mobile, carrier, null, 120, operatorAppId, requestTime);
                        }
                    } else if (carrier == Carrier.CT) {
                        if(getSdkType().equals("2")){
                            //电信配置为网关预取号
                            requestLogin(token + "2", mobile, carrier, null, 3600,operatorAppId, requestTime);
                        }
                    } else {
                        // The only remaining carrier here is CU, which always proceeds.
                        requestLogin(token, mobile, carrier, null, 1800,operatorAppId, requestTime);
                    }
                } catch (JSONException e) {
                    callback.onTokenRequested(ErrorCodes.TOKEN_FAILED.withMsg(""));
                }
            }

            @Override
            public void onFailure(AppException exception) {
            }
        });
        HttpClient.getInstance(context).execute(request, true);
    }

    private void requestLogin(String token, String mobile, Carrier carrier, String code,
                              int expired,String operatorAppId, long requestTime) {
        // CU results, or results from any carrier when the carrier query mode is "1", are saved at
        // once with a null trace id. All others are queued as a CarrierQueryTask on the shared
        // executor, behind any OAID or precheck work still running there.
        if (carrier == Carrier.CU || "1".equals(getConfig().getCarrierQueryMode())) {
            // CU, or carrier query turned off by config: no carrier query
            saveToken(carrier.getCode(), token, null, mobile, code, expired,operatorAppId);
        } else {
            executor.execute(new CarrierQueryTask(this, carrier, requestTime, token, mobile, code, expired,operatorAppId));
        }
    }

    private void onLoginFailed(AppException exception) {
        // A NETWORK_ERROR while the device is on CU is not reported; instead the gateway prelogin
        // is retried with loopIpGateway set and a fresh request time. Otherwise, while a caller
        // waits and the timeout has not fired, the failure goes to loginListener. A timeout sets
        // preLoginTimeout, which blocks later results, and any other failure sets resultReceived
        // and wakes the timer so it does not report too.
        if (ErrorCodes.NETWORK_ERROR.getCode() == exception.getCode()
                && Carrier.CU.equals(OperatorHelper.getOperatorType(this.context))) {// 联通下改走网关预取号
            requestPreLogin(System.currentTimeMillis(),true);
        } else if (loginListener != null && !preLoginTimeout) {
            if(ErrorCodes.PRE_LOGIN_TIMEOUT.getCode()== exception.getCode()){
                preLoginTimeout = true;
            }else{
                resultReceived = true;
                synchronized (timeoutLock) {
                    try {
                        Logger2.debug("失败，超时取消！");
                        timeoutLock.notifyAll();
                    } catch (Exception e) {
                    }
                }
            }

            // Failures carry only a code and a message; tokenResult is cleared so neither the
            // 50104 broadcast nor the freshness check reuses it.
            CuResult failResult = new CuResult();
            failResult.setCode(exception.getCode());
            failResult.setMsg(exception.getMsg());
            loginListener.onResult(failResult);
            tokenResult = null;
            // UNKNOWN_FAILURE also cancels pending requests and stops listening for broadcasts.
            if (exception.getCode() == ErrorCodes.UNKNOWN_FAILURE.getCode())
                unregisterReceiver();
        } else {
            Logger2.warn("");
        }
    }

    private void loginByCmcc(final long requestTime) {
        // Gets a CM token by the path getOperatorType selects: "1" uses the CmccLogin SDK, "2" a
        // PhoneScripRequest to the server, and "3" the gateway prelogin. Successes go to
        // requestLogin with a fixed 120 s expiry; any other value does nothing.
        switch (getOperatorType()) {
            case "1":
                CmccLogin cmccLogin = CmccLogin.getInstance(context);
                Logger2.debug("");
                cmccLogin.getToken(new TokenListener() {
                    @Override
                    public void onTokenRequested(AppException exception) {
                        callback.onTokenRequested(exception);
                    }

                    @Override
                    public void onTokenResult(TokenResult token) {
                        requestLogin(token.getToken(), token.getMobile(), Carrier.CM, null,120, token.getOperatorAppId(), requestTime);
                    }
                }, 5000);
                break;
            case "2":
                PhoneScripRequest helpRequest = new PhoneScripRequest(context, null, new HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String accessCode = jsonObject.optString("token", "");
                            String phoneScrip = jsonObject.optString("mobile", "");
                            String operatorAppId = jsonObject.optString("operatorAppId", "");
                            requestLogin(accessCode, phoneScrip, Carrier.CM, null, 120, operatorAppId, requestTime);
                        } catch (JSONException e) {
                            callback.onTokenRequested(ErrorCodes.TOKEN_FAILED.withMsg(""));
                        }
                    }

                    @Override
                    public void onFailure(AppException exception) {
                        callback.onTokenRequested(exception);
                    }
                });
                HttpClient.getInstance(context).execute(helpRequest, true);
                break;
            case "3":
                requestPreLogin(requestTime,false);
                break;
        }
    }

    private void registerReceiver(final Context context) {
        // Turns the int extra "code" of MAIN_ACTION broadcasts into a failure for onLoginFailed. A
        // missing extra reads as -1 and, like any unlisted code, is ignored.
        resultReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent message) {
                if (message != null) {
                    AppException exception = null;
                    switch (message.getIntExtra("code", -1)) {
                        case 50106:
                            exception = ErrorCodes.NO_PERMISSION;
                            break;
                        case 50107:
                            exception = ErrorCodes.CUCC_TIMEOUT.withMsg("");
                            break;
                        case 50102:
                            exception = ErrorCodes.CUCC_FAILED;
                            break;
                        case 50103:
                            exception = ErrorCodes.CUCC_FAILED.withMsg("用户切换其他登录方式");
                            break;
                        case 50104:
                            // 50104 hands a held tokenResult, as kept by listener mode, to
                            // loginListener and clears it. With no result held it fails with
                            // TOKEN_FAILED, and with no listener it only logs.
                            if (loginListener != null) {
                                if (tokenResult != null) {
                                    loginListener.onResult(tokenResult);
                                    tokenResult = null;
                                    return;
                                }
                                exception = ErrorCodes.TOKEN_FAILED.withMsg("");
                                break;
                            }
                            Logger2.warn("");
                            return;
                        default:
                            return;
                    }
                    onLoginFailed(exception);
                }
            }
        };

        final IntentFilter filter = new IntentFilter();
        filter.addAction("cc.bitlib.quicklogin.MAIN_ACTION");
        ReceiverRegistry.getInstance(context).register(resultReceiver, filter);
    }

    public void enableDebug(){
        Logger2.setDebug(true);
    }
    /**
     * Listener mode: the caller gets a trimmed CuResult and the full result is held for the 50104
     * broadcast. The token is not reported to the server, and no stored token is reused on
     * failure.
     */
    public void loginWithListener(CuCallback type,int timeout){
        doLogin(type,timeout,null,null,true);
    }
    /**
     * Non-listener login, held to one carrier when operatorType is non-null.
     */
    public void loginWithOperatorInfo(CuCallback type,int timeout, ExtraParams extraParams,Carrier operatorType){
        doLogin(type,timeout,extraParams,operatorType,false);
    }

    /**
     * 登录
     *
     * @param type          结果回调
     * @param timeout       超时时长（毫秒）
     * @param extraParams   扩展参数
     * @param operatorType  指定运营商，为空时自动判断
     * @param fromListener  是否为监听方式调用
     */
    public void doLogin(final CuCallback type,final int timeout, final ExtraParams extraParams,
                        final Carrier operatorType, boolean fromListener){
        // Taken before any check, so the elapsed time that requestPreLogin logs includes the
        // config waits.
        final long requestTime = System.currentTimeMillis();
        if (type == null) {
            Logger2.info("LoginResultListener 不能为空！");
            return;
        }
        // Per-call state lives on the shared instance, so a second doLogin before the first
        // finishes sends the results of both to the newer listener and mode.
        this.fromListener = fromListener;
        this.fallbackLogin = false;
        this.loginListener = type;
        if (TextUtils.isEmpty(getAppId())) {
            callback.onTokenRequested(ErrorCodes.APP_ID_EMPTY);
            return;
        }
        // The checks and waits run on a new thread, so doLogin itself returns at once; every early
        // exit reports through callback.onTokenRequested.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!NetworkUtils2.isAvailable(context)) {
                    callback.onTokenRequested(ErrorCodes.NETWORK_UNAVAILABLE);
                    return;
                }
                if (!DeviceInfo.getInstance(context).hasPermission()) {
                    callback.onTokenRequested(ErrorCodes.NO_PERMISSION);
                    return;
                }
                // A null result means the mobile data state is unknown, and login goes on.
                Boolean simReady = DeviceInfo.getInstance(context).isMobileDataEnabled();
                if (simReady != null && !simReady) {
                    callback.onTokenRequested(ErrorCodes.DATA_DISABLED);
                    return;
                }
                // Timeouts below 1500 ms or above 20000 ms only produce a warning; the value is
                // still used.
                if (timeout < 1500)
                    Logger2.warn("");
                if (timeout > 20000)
                    Logger2.warn("");
                // Both flags are reset before the timer starts, so a previous login's timeout or
                // result does not carry over.
                preLoginTimeout = false;//重置超时标识
                resultReceived = false;//重置结果标识，控制超时线程的运行
                final int waitMillis = timeout;
                // The timer thread waits up to timeout ms on timeoutLock and reports
                // PRE_LOGIN_TIMEOUT unless a result set resultReceived first; with timeout 0,
                // Object.wait(0) waits until notified. Example: with timeout 3000 and no answer by
                // then, the timeout is reported, and onLoginFailed sets preLoginTimeout and drops
                // later results.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (timeoutLock) {
                            try {
                                Logger2.debug("预取号超时等待 " + waitMillis + "");
                                timeoutLock.wait(waitMillis);
                                if (!resultReceived)
                                    callback.onTokenRequested(
                                            ErrorCodes.PRE_LOGIN_TIMEOUT);
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                }).start();
                // Waits for config when it is not ready, or when a precheck is needed and
                // notifyWaiters has not run. The first wait is up to 3000 ms, then up to 1000 ms
                // more only if config is still missing and the precheck config request is in
                // flight, so about 4 s at most.
                if (!getConfig().isConfigReady()
                        || (getConfig().needPrecheck() && resultNotified == false)) {
                    Logger2.debug("");
                    Logger2.debug("当前线程是否为主线程？" + (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()));
                    synchronized (resultLock) {
                        try {
                            resultLock.wait(3000);
                        } catch (InterruptedException e) {
                            // An interrupted wait reports TOKEN_FAILED but still goes on to the
                            // config check below.
                            callback.onTokenRequested(ErrorCodes.TOKEN_FAILED);
                        }
                    }
                    if (!getConfig().isConfigReady()
                            && HttpClient.getInstance(context).isRequesting("uaid/v2/auth/precheck/config")) {
                        Logger2.debug("");
                        synchronized (resultLock) {
                            try {
                                resultLock.wait(1000);
                            } catch (InterruptedException e) {
                                callback.onTokenRequested(ErrorCodes.TOKEN_FAILED);
                            }
                        }
                    }
                }
                // Without config after the waits the login fails, since the routing below reads
                // the SDK config values.
                if (!getConfig().isConfigReady()) {
                    callback.onTokenRequested(ErrorCodes.TOKEN_FAILED);
                    return;
                }
                // Starts the session that reportToken later ends.
                SessionManager.getInstance().start(null);

                // A pinned carrier goes straight to its own path without fallbackLogin, so that
                // path's failures are reported directly.
                if(operatorType != null){
                    switch (operatorType){
                        case CU:
                            requestPreLogin(requestTime,false);
                            break;
                        case CT:
                            loginByOperator(requestTime);
                            break;
                        case CM:
                            loginByCmcc(requestTime);
                            break;
                        default:
                            //如果是其他情况，走标准获取token失败
                            callback.onTokenRequested(ErrorCodes.TOKEN_FAILED.withMsg(""));
                            break;
                    }
                }else{
                    // Login mode "2" routes by the carrier detected on the device and tries all
                    // carriers when none is recognised; any other mode always tries all.
                    if (getCachedConfig().getLoginMode()
                            .equals("2")) {
                        Carrier carrier = OperatorHelper.getOperatorType(context);
                        if (Carrier.CM.equals(carrier)) {
                            loginByCmcc(requestTime);
                        } else if (Carrier.CT.equals(carrier)) {
                            loginByOperator(requestTime);
                        }  else if (Carrier.CU.equals(carrier)) {
                            requestPreLogin(requestTime,false);
                        } else {
                            loginFallback(requestTime);
                        }
                    } else {
                        loginFallback(requestTime);
                    }
                }
            }
        }).start();
    }
    public String getAppId() {
        return appId;
    }

    /**
     * Non-listener login with the carrier chosen automatically.
     */
    public void login(final CuCallback type,final int timeout){
        loginWithOperatorInfo(type,timeout,null,null);
    }

}
