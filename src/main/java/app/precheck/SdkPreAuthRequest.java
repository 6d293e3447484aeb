/*
 * Runs the pre-authorization through the bundled Helper class, whose methods are found by name
 * through reflection. execute takes the request URL from cepahsul, falling back to a fixed
 * endpoint. It takes a JSON string from dnepah, sends its "p" as the body and keeps its "k" for
 * the response. onResponse pulls gw_auth out of the cookie, checks the string result and turns the
 * Base64 data into bytes with Helper's dnepmret and that kept key. It then passes token, mobile,
 * expiredTime, authCode and operatorAppId to the callback. Failures go through finishWithError,
 * which sets the finished flag first.
 */
package app.precheck;

import android.content.Context;
import android.text.TextUtils;

import app.auth.OperatorConfigs;
import app.auth.SimInfo;
import app.info.ConfigInfo;

import cn.duia.chinatelecom.account.api.Helper;

import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.HttpResponse;

import app.util.Base64Utils;
import app.util.DeviceInfo;
import util.Logger2;

import app.error.AppException;
import app.error.ErrorCodes;

import app.header.HeaderBuilder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkPreAuthRequest extends HttpRequest {
    /**
     * Filled from the "k" field of dnepah's output in execute and passed to dnepmret in
     * onResponse, so execute has to run first.
     */
    private String decryptKey;
    private String appId;
    private String appKey;

    public SdkPreAuthRequest(Context context, JSONObject params, HttpCallback callback) {
        super(context, "https://id6.me/auth/presdk.do", params, callback);
    }

    /**
     * Same handling as in PreAuthRequest, except that the codes are compared as strings because
     * this response's result is read with optString.
     */
    private void handleResultError(String result, String message) {
        if ("-6".equals(result)) {
            SimInfo.getInstance(this.context).setConfigStale(true);
        }
        if ("-20005".equals(result)) {
            message += "应用包名：" + this.context.getPackageName() + "，签名：" + DeviceInfo.getInstance(this.context).getSignature() + "，请检查是否与报备的一致！";
        }

        Logger2.error("电信预取号失败，原因：" + result + "," + message);
        finishWithError(ErrorCodes.PRE_AUTH_FAILED.withMessage("电信预取号失败，原因：" + result + "," + message));
    }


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
            String setCookie = response.getCookie();
            String gwAuth = null;
            if (!TextUtils.isEmpty(setCookie)) {
                // Example: the cookie "a=1; gw_auth=xyz; Path=/" splits into "a=1", " gw_auth=xyz"
                // and " Path=/". The second piece matches, and gwAuth becomes " xyz" with its
                // leading space kept. If no piece matches, gwAuth stays null.
                String [] params = setCookie.split(";");
                for (String kv : params) {
                    if (kv.contains("gw_auth")) {
                        gwAuth = kv.replace("gw_auth=", "");
                        break;
                    }
                }
            }


            if (TextUtils.isEmpty(str)) {
                finishWithError(ErrorCodes.PRE_AUTH_FAILED.withMessage("电信预取号失败，未返回结果"));
            } else {
                jsonObject = new JSONObject(str);
                // A missing result defaults to "-1", which counts as an error.
                String result = jsonObject.optString("result", "-1");
                String message = jsonObject.optString("msg", "");
                if (!"0".equals(result)) {
                    handleResultError(result, message);
                } else {
                    String data = jsonObject.optString("data");
                    byte[] bytes = Base64Utils.decode(data);

                    // bt starts empty, so if no method named dnepmret is found, data1 is "" and
                    // the empty-accessCode error is reported.
                    byte[] bt = new byte[0];
                    // reading a static field initializes Helper before its methods are invoked
                    int helperState = Helper.state;
                    Class helper = Helper.class;
                    Method[] methods = helper.getDeclaredMethods();
                    // The first declared method named dnepmret is called statically (null
                    // receiver) with the decoded bytes and decryptKey.
                    for (Method method : methods) {
                        String name = method.getName();
                        if ("dnepmret".equals(name)) {
                            Method dnepmret = method;
                            bt = (byte[]) dnepmret.invoke(null, bytes, decryptKey);
                            break;
                        }
                    }

                    String data1 = new String(bt);

                    Logger2.debug("ctSdkRequest result ==" + data1);
                    if (!TextUtils.isEmpty(data1)) {
                        JSONObject dataJson = new JSONObject(data1);
                        String accessCode = dataJson.optString("accessCode", "");
                        String mobile = dataJson.optString("number", "");
                        int expiredTime = dataJson.optInt("expiredTime", 3600);

                        JSONObject out = new JSONObject();
                        // A "3" is appended to the access code where PreAuthRequest appends "4". A
                        // null gwAuth removes authCode from the JSON, because org.json's put drops
                        // a key whose value is null.
                        out.put("token", accessCode + "3");
                        out.put("mobile", mobile);
                        out.put("expiredTime", expiredTime);
                        out.put("authCode", gwAuth);
                        out.put("operatorAppId", this.appId);
                        if (getCallback() != null) {
                            getCallback().onSuccess(out.toString());
                        }
                    } else {
                        finishWithError(ErrorCodes.PRE_AUTH_FAILED.withMessage("电信预取号失败，原因：accessCode返回结果为空！"));
                    }
                }
            }
        } catch (Exception e) {
            // Catches reflection, Base64 and JSON failures alike and reports them as
            // PRE_AUTH_FAILED with the exception message.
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
            // This reads the SDK config from SimInfo, not the API config that PreAuthRequest uses.
            // A null parse result stops the request before anything is sent.
            ConfigInfo cti = OperatorConfigs.parseConfig(SimInfo.getInstance(context).getCtSdkConfig());
            if (cti == null) {
                finishWithError(ErrorCodes.PRE_AUTH_FAILED.withMessage("电信预取号失败，原因：电信SDK初始化失败了，请检查是否开通了电信一键登录权限。"));
                return;
            }
            this.appId = cti.getAppId();
            this.appKey = cti.getAppKey();

            String url = null;
            String param = null;
            // reading a static field initializes Helper before its methods are invoked
            int helperState = Helper.state;
            Class helper = Class.forName("cn.duia.chinatelecom.account.api.Helper");
            Method[] methods = helper.getDeclaredMethods();
            //设置接口地址
            for (Method method : methods) {
                String name = method.getName();
                if ("cepahsul".equals(name)) {
                    Method cepahsul = method;
                    // cepahsul is called statically with TRUE. A null or empty result falls back
                    // to the default endpoint given in the constructor.
                    url = (String) cepahsul.invoke(null, Boolean.TRUE);
                    break;
                }
            }

            this.setUrl(TextUtils.isEmpty(url) ? "https://id6.me/auth/presdk.do" : url);
            for (Method method : methods) {
                String name = method.getName();
                if ("dnepah".equals(name)) {
                    Method dnepah = method;
                    // The returned string has to be JSON with "p" and "k". A null or empty result
                    // is reported as a request-parameter error.
                    param = (String) dnepah.invoke(null, this.context, this.appId, this.appKey, "tyx", 3600, Boolean.FALSE, Boolean.TRUE, "");
                    Logger2.debug("dnepah=" + param);
                    break;
                }
            }
            if (TextUtils.isEmpty(param)) {
                this.finishWithError(ErrorCodes.PRE_AUTH_FAILED.withMessage("电信预取号失败，原因：请求参数错误！"));
                return;
            }
            JSONObject jsonObject = new JSONObject(param);
            // A missing "p" makes optString return "", and that empty string is what gets sent.
            String p = jsonObject.optString("p");

            this.decryptKey = jsonObject.optString("k");

            this.sendRequest(p);

        } catch (ClassNotFoundException e) {
            // A missing Helper class gives SDK_NOT_FOUND. Only the listed checked exceptions are
            // caught, so a runtime exception propagates out of execute without calling the
            // callback.
            finishWithError(ErrorCodes.SDK_NOT_FOUND);
        } catch (IllegalAccessException | JSONException | InvocationTargetException e) {
            e.printStackTrace();
            finishWithError(ErrorCodes.PRE_AUTH_FAILED.withMessage("电信预取号失败，原因：" + e.getMessage()));
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return HeaderBuilder.build(this.context);
    }
}
