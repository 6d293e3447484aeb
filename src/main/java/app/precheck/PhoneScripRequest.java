/*
 * Fetches a prefetched phone-number scrip from the operator's HTTPS endpoint and, on success,
 * chains a MobileTokenRequest that turns the scrip into a login token. buildRequest must run
 * before handleResponse, because it sets traceId, phoneId, the operator credentials and the
 * per-request AES key that is later used to decrypt resultdata. The body carries that AES key
 * encrypted with an embedded RSA public key, plus the AES-encrypted, ampersand-joined parameter
 * string. Failures reach the caller through finishWithError. A success is reported as JSON with
 * token, mobile and operatorAppId, followed by a trace report whose result no one waits on.
 */
package app.precheck;

import android.content.Context;
import android.text.TextUtils;

import util.Logger2;
import app.util.AesUtils;
import app.util.Md5Utils;

import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.HttpClient;

import app.info.ConfigInfo;

import app.error.AppException;
import app.error.ErrorCodes;

import app.sdk.SdkInfo;

import app.auth.OperatorConfigs;
import app.auth.OperatorHelper;
import app.auth.RsaCrypto;
import app.auth.SignAlgorithm;
import app.auth.SimInfo;
import app.auth.TokenGenerator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneScripRequest extends HttpRequest {

    /**
     * MD5 of a random UUID, made in buildRequest; the same value goes into the headers, the hashed
     * parameter string, the token request's msgid and the trace report, which ties all of them to
     * one attempt.
     */
    private String traceId;
    private String phoneId;
    private String operatorAppId;
    private String operatorAppKey;
    private String operatorSign;
    private String operatorToken;

    /**
     * Generated on each build and kept so handleResponse decrypts with the key whose RSA-encrypted
     * form the server received; it stays null if buildRequest never ran.
     */
    private String aesKey;

    public PhoneScripRequest(
            Context context,
            JSONObject params,
            HttpCallback callback) {
        super(context, "https://rcs.cmpassport.com/unisdk/rs/getPrePhonescripForHttps", params, callback);
    }

    @Override
    public void onError(AppException e) {
        // Transport errors share the response-error path, so the request is marked finished before
        // the caller is told.
        this.finishWithError(e);
    }

    @Override
    public void handleResponse(HttpResponse httpClientResponse) {
        try {
            String response = httpClientResponse.getBody();
            if (TextUtils.isEmpty(response)) {
                AppException e = ErrorCodes.UNKNOWN.withMessage("移动预取号失败");
                this.finishWithError(e);
            } else {
                JSONObject object = new JSONObject(response);
                // A missing resultCode defaults to "-1", which falls through to the generic
                // failure branch.
                String resultCode = object.optString("resultCode", "-1");
                String desc = object.optString("desc", "");
                // Only "103000" counts as success; every other code ends in finishWithError with
                // the server's desc appended.
                if ("103000".equals(resultCode)) {
                    String result = object.optString("resultdata", "");
                    // Spaces are removed from the ciphertext before it is decrypted with this
                    // request's aesKey.
                    result = result.replaceAll(" ", "");
                    result = AesUtils.decrypt(result, aesKey, AesUtils.iv, true);
                    Logger2.debug(result);
                    JSONObject jsonObject = new JSONObject(result);
                    String sourceId = jsonObject.optString("sourceid");
                    String scrip = jsonObject.optString("phonescrip");
                    final String securityPhone = jsonObject.optString("securityphone");
                    // Maps the decrypted sourceid and phonescrip, plus this request's phoneId and
                    // traceId (as msgid), into the token request's parameters.
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("scrip", scrip);
                    jsonObject2.put("sourceid", sourceId);
                    jsonObject2.put("phone_id", phoneId);
                    jsonObject2.put("msgid", traceId);

                    // securityPhone is final so the anonymous callback can capture it; the
                    // callback also reads the outer traceId and operatorAppId fields.
                    MobileTokenRequest request = new MobileTokenRequest(context, jsonObject2, new HttpCallback() {
                        @Override
                        public void onSuccess(final String response) {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("token", response + 2);
                                object.put("mobile", securityPhone);
                                object.put("operatorAppId", operatorAppId);
                            } catch (JSONException ignored) {
                            }
                            // A caller may pass no callback, in which case the token is built but
                            // not delivered.
                            if (getCallback() != null) {
                                getCallback().onSuccess(object.toString());
                            }
                            // The trace report is sent only after the result has been delivered,
                            // and its JSONException is only printed, so reporting cannot change
                            // what the caller already got.
                            try {
                                JSONObject mobileTraceJson = new JSONObject();
                                mobileTraceJson.put("traceId", traceId);
                                mobileTraceJson.put("interfaceType", "getPrePhonescripForHttps;");
                                mobileTraceJson.put("requestType", "preGetMobile");
                                ReportRequest mobileTraceRequest = new ReportRequest(context, mobileTraceJson, null);
                                HttpClient.getInstance(context).execute(mobileTraceRequest, true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(AppException e) {
                            // Token failures go through the outer finishWithError, so the caller
                            // sees a single error path for both requests.
                            finishWithError(e);
                        }
                    });
                    HttpClient.getInstance(context).execute(request, true);
                } else if ("103414".equals(resultCode)) {
                    Logger2.info("中国移动appid非法或为空，请联系商务确认是否开通了中国移动一键登录功能！");
                    AppException e = ErrorCodes.UNKNOWN.withMessage("移动预取号失败，原因：" + desc);
                    this.finishWithError(e);
                } else {
                    AppException e = ErrorCodes.UNKNOWN.withMessage("移动预取号失败，原因：" + desc);
                    this.finishWithError(e);
                }
            }
        } catch (Exception e) {
            // Any exception here, from JSON parsing or decryption alike, becomes an UNKNOWN error
            // with a fixed message; the cause is not passed on.
            AppException e1 = ErrorCodes.UNKNOWN.withMessage("移动预取号失败");
            this.finishWithError(e1);
        }
        // Runs after every branch, including the failure ones.
        Logger2.debug("PhoneScripRequest, httpClientResponse: " + httpClientResponse);
    }
    private void finishWithError(AppException e) {
        // Finished is set before the callback runs, so the request's state is final when the
        // caller reacts.
        this.setFinished(true);
        if (getCallback() != null) {
            getCallback().onError(e);
        }
    }

    @Override
    public int getTimeout() {
        return 10;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    public boolean needsSimCheck() {
        return true;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Both values come from buildRequest; before it runs they are null.
        return SdkInfo.buildHeaders(context, traceId, operatorAppId);
    }

    @Override
    public void buildRequest() {
        try {
            JSONObject object = getParams();
            if (object == null) {
                object = new JSONObject();
            }
            traceId = Md5Utils.md5(UUID.randomUUID().toString());
            SimInfo simInfo = SimInfo.getInstance(context);
            phoneId = simInfo.getPhoneId();
            // Credentials are looked up by IMSI. When none are found, all four become empty
            // strings, so the concatenations below contain no "null" text and the request is still
            // built.
            ConfigInfo config = OperatorConfigs.getConfigInfo(simInfo.getImsi());
            if (config == null) {
                operatorAppId = "";
                operatorAppKey = "";
                operatorSign = "";
                operatorToken = "";
            } else {
                operatorAppId = config.getAppId();
                operatorAppKey = config.getAppKey();
                operatorSign = config.getAppSecret();
                operatorToken = config.getToken();
            }
            // Gives a 17-digit, millisecond-resolution timestamp; Locale.US keeps the digits
            // ASCII.
            SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
            String timestamp = timestampFormat.format(new Date());
            String operatorType = String.valueOf(OperatorHelper.getOperatorType(context).getValue());
            String networkType = OperatorHelper.getNetworkTypeCode(context);
            // appInfo is a digest over the request fields in a fixed order, followed by the app
            // key, secret and token. It is reduced to a lowercase MD5 hex, so any change in order
            // or content yields a different value.
            String appInfo = "quick_login_android_5.8.1" + operatorAppId + "3" + operatorType + networkType
                    + SdkInfo.getBrand() + SdkInfo.getModel() + SdkInfo.getOsVersion()
                    + "0" + traceId + timestamp
                    + operatorAppKey + operatorSign + operatorToken;
            appInfo = Md5Utils.md5(appInfo).toLowerCase();
            // Despite its name, reqJson is positional text separated by '&'. Empty fields stay as
            // consecutive separators, so adding or removing one shifts every later field. phoneId
            // is appended as a final field only when present.
            String reqJson = "1.0&" + "quick_login_android_5.8.1" + "&" + operatorAppId + "&3&&&&" +
                    operatorType + "&" + networkType + "&" + SdkInfo.getBrand() + "&" + SdkInfo.getModel() + "&"
                    + SdkInfo.getOsVersion() + "&0&" + "7.0&&" + traceId + "&" + timestamp + "&&&&&&&&&&" +
                    operatorSign + "&" + operatorToken + "&" + appInfo + "&&&";
            if (!TextUtils.isEmpty(phoneId)) {
                reqJson += "&" + phoneId;
            }
            Logger2.debug(reqJson);
            // A fresh AES key per build; only its RSA-encrypted hex form, made with the embedded
            // public key, leaves the device.
            aesKey = TokenGenerator.generate();
            String aesKeyEncrypted = RsaCrypto.encryptRsaHex(aesKey,
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC/YHP9utFGOhGk7Xf5L7jOgQz5v2JKxdrIE3yzYsHoZJwzKC7Ttx380UZmBFzr5I1k6FFMn/YGXd4ts6UHT/nzsCIcgZlTTem7Pjdm1V9bJgQ6iQvFHsvT+vNgJ3wAIRd+iCMXm8y96yZhD2+SH5odBYS2ZzwTYXBQDvB/rTfdjwIDAQAB",
                    SignAlgorithm.RSA1024withRSA.getAlgorithm());
            object.put("encrypted", aesKeyEncrypted);
            // The parameter string is AES-encrypted with the same key and replaces the plain text
            // before it is put in the body.
            reqJson = AesUtils.encrypt(reqJson, aesKey, new byte[16], true);
            object.put("reqdata", reqJson);
            this.setBody(object);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
