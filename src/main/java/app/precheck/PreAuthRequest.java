/*
 * Runs a pre-authorization call that yields an access code and phone number for one-click login.
 * execute parses the stored API config from SimInfo and builds a request session with
 * OperatorInfoFactory, then sends that session's body. onResponse checks the numeric result and
 * decrypts the data field with the session key. It hands the callback JSON with token, mobile,
 * expiredTime and operatorAppId. execute has to run before onResponse, because the response
 * handler reads authSession and appId. Each failure goes through finishWithError, which sets the
 * finished flag before notifying the callback.
 */
package app.precheck;

import android.content.Context;
import android.text.TextUtils;

import app.auth.OperatorConfigs;
import app.auth.SimInfo;
import app.info.ApiParams;
import app.info.ConfigInfo;
import app.info.HttpInfo;
import app.info.OperatorInfo;

import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.HttpResponse;

import app.util.AesUtils;
import app.util.DeviceInfo;
import util.Logger2;

import app.error.AppException;
import app.error.ErrorCodes;

import app.header.HeaderBuilder;

import app.operator.OperatorInfoFactory;

import java.util.Map;

import org.json.JSONObject;

public class PreAuthRequest extends HttpRequest {

    /**
     * Set in execute from operatorInfo.getCt(). Its body is what gets sent, and its key decrypts
     * the response data.
     */
    private HttpInfo authSession;
    private String appId;
    private String appKey;


    public PreAuthRequest(Context context, JSONObject params, HttpCallback callback) {
        super(context, "https://id6.me/auth/preauth.do", params, callback);
    }

    /**
     * Result -6 marks the stored config stale in SimInfo, and PrecheckConfigRequest clears that
     * flag after it saves a fresh config. Result -20005 appends the app's package name and signing
     * signature to the message, so they can be compared with the registered values.
     */
    private void handleResultError(int result, String message) {
        if (-6 == result) {
            SimInfo.getInstance(this.context).setConfigStale(true);
        }
        if (-20005 == result) {
            message += "应用包名：" + this.context.getPackageName() + "，签名：" + DeviceInfo.getInstance(this.context).getSignature() + "，请检查是否与报备的一致！";
        }

        Logger2.error("电信预取号失败，原因：" + result + "," + message);
        finishWithError(ErrorCodes.PRE_AUTH_FAILED.withMessage("电信预取号失败，原因：" + result + "," + message));
    }


    /**
     * Sets the finished flag before notifying the callback. With a null callback, the flag is the
     * only trace of the failure.
     */
    private void finishWithError(AppException exception) {
        setFinished(true);
        if (getCallback() != null) {
            getCallback().onFailure(exception);
        }
    }

    @Override
    public void onResponse(HttpResponse response) {
        JSONObject jsonObject;
        try {
            String str = response.getBody();
            // An empty or null body is reported as "no result returned" without any parsing.
            if (TextUtils.isEmpty(str)) {
                finishWithError(ErrorCodes.PRE_AUTH_FAILED.withMessage("电信预取号失败，原因：未返回结果"));
            } else {
                jsonObject = new JSONObject(str);
                // A missing result defaults to -1, so a body without one is handled as an error
                // rather than a success.
                int result = jsonObject.optInt("result", -1);
                String message = jsonObject.optString("msg", "");
                if (result != 0) {
                    handleResultError(result, message);
                } else {
                    String data = jsonObject.optString("data", "");
                    String key = this.authSession.getKey();
                    // Decryption is tried only when the session key has exactly 16 characters. Any
                    // other length ends with the decryption-failed error.
                    if (key.length() == 16) {
                        String data1 = AesUtils.decrypt(data, key, AesUtils.DEFAULT_MODE, false);
                        Logger2.debug("ctApiRequest result ==" + data1);
                        if (!TextUtils.isEmpty(data1)) {
                            JSONObject dataJson = new JSONObject(data1);
                            String accessCode = dataJson.optString("accessCode", "");
                            String mobile = dataJson.optString("number", "");
                            // expiredTime falls back to 3600 when the decrypted data has none.
                            int expiredTime = dataJson.optInt("expiredTime", 3600);

                            JSONObject out = new JSONObject();
                            // The access code gets a "4" appended, for example "abc" becomes
                            // "abc4". SdkPreAuthRequest appends "3" instead, so the last character
                            // shows which path produced the token.
                            out.put("token", accessCode + "4");
                            out.put("mobile", mobile);
                            out.put("expiredTime", expiredTime);
                            out.put("operatorAppId", this.appId);
                            if (getCallback() != null) {
                                getCallback().onSuccess(out.toString());
                            }
                        } else {
                            finishWithError(ErrorCodes.PRE_AUTH_FAILED.withMessage("电信预取号失败，原因：accessCode返回结果为空！"));
                        }
                    } else {
                        finishWithError(ErrorCodes.PRE_AUTH_FAILED.withMessage("电信预取号失败，原因：解密失败！"));
                    }
                }
            }
        } catch (Exception e) {
            // Catches any exception, such as a JSON parse or decryption failure, and reports it as
            // PRE_AUTH_FAILED carrying the exception message.
            finishWithError(ErrorCodes.PRE_AUTH_FAILED.withMessage("电信预取号失败，错误信息：" + e.getMessage()));
        }
        Logger2.debug("CTSdkRequest, httpClientResponse: " + response);
    }

    @Override
    public void onError(AppException exception) {
        finishWithError(exception);
    }

    @Override
    public boolean isRetryEnabled() {
        return false;
    }

    @Override
    public boolean isEncrypted() {
        return true;
    }

    @Override
    public boolean isNeedLogin() {
        return true;
    }

    @Override
    public int getTimeout() {
        return 10;
    }

    @Override
    public void execute() {
        try {
            // A null parse result means no usable config is stored. It is reported as an
            // initialization failure, and nothing is sent.
            ConfigInfo cti = OperatorConfigs.parseConfig(SimInfo.getInstance(context).getCtApiConfig());
            if (cti == null) {
                finishWithError(ErrorCodes.PRE_AUTH_FAILED.withMessage("电信预取号失败，原因：电信SDK初始化失败了，请检查是否开通了电信一键登录权限。"));
                return;
            }
            this.appId = cti.getAppId();
            this.appKey = cti.getAppKey();

            OperatorInfo operatorInfo = new OperatorInfo();
            ApiParams apiParams = new ApiParams();
            apiParams.setClientId(this.appId);
            apiParams.setToken(this.appKey);
            // The app id and app key go into ApiParams as client id and token.
            // OperatorInfoFactory.build fills operatorInfo from them, and the session is read back
            // with getCt.
            OperatorInfoFactory.build(operatorInfo, apiParams, 3);
            this.authSession = operatorInfo.getCt();
            if (this.authSession == null) {
                finishWithError(ErrorCodes.PRE_AUTH_FAILED.withMessage("电信预取号失败，原因：请求参数拼接异常！"));
                return;
            }
            // Sending happens only after authSession is set, because onResponse depends on its
            // key.
            this.sendRequest(this.authSession.getBody());
        } catch (Exception e) {
            e.printStackTrace();
            finishWithError(ErrorCodes.PRE_AUTH_FAILED.withMessage("电信预取号失败，原因：" + e.getMessage()));
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return HeaderBuilder.build(this.context);
    }
}
