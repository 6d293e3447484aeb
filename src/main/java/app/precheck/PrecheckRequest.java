/*
 * Performs the operator's signed precheck call, which returns an access code and a mobile value
 * for one-tap login. buildRequest loads ApiParams for the SIM operator, fills the body fields and
 * signs them with SHA1withRSA. The constructor targets either the fixed domain or, when
 * useIpGateway is set, one of two IP gateways picked at random, with getHost supplying the domain
 * name in that mode. Failures are thrown as AppException rather than passed to the callback, and
 * onError rethrows as well, so whoever runs the request must catch them.
 */
package app.precheck;

import android.content.Context;
import android.text.TextUtils;

import util.Logger2;

import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.HttpResponse;

import app.info.ApiParams;

import app.error.AppException;
import app.error.ErrorCodes;

import app.auth.OperatorConfigs;
import app.auth.RsaCrypto;
import app.auth.SignAlgorithm;
import app.auth.SimInfo;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PrecheckRequest extends HttpRequest {
    private static final Random randomSource = new Random();
    /**
     * Only indexes 0 and 1 are ever drawn, so entries beyond the first two would never be used.
     */
    String[] gatewayHosts = new String[]{
            "210.22.123.92:443",
            "116.128.209.136:443"
    };
    private boolean useIpGateway;
    String clientId;


    public PrecheckRequest(
            Context context,
            JSONObject params,
            boolean useIpGateway,
            HttpCallback callback) {
        // The URL starts empty and is set right below, once the gateway choice is known.
        super(context, "", params, callback);
        this.useIpGateway = useIpGateway;
        if (useIpGateway) {
            String host = this.gatewayHosts[randomSource.nextInt(2)];
            setUrl("https://" + host + "/openapi/netauth/precheck/u3");
        } else {
            setUrl("https://opencloud.wostore.cn/openapi/netauth/precheck/u3");
        }
    }

    @Override
    public String getHost() {
        // Supplies the domain name only in IP mode, where the URL carries an address instead; in
        // domain mode it returns null.
        return useIpGateway ? "opencloud.wostore.cn" : null;
    }

    @Override
    public void handleResponse(HttpResponse httpResponse) {
        String body = httpResponse.getBody();
        if (TextUtils.isEmpty(body)) {
            throw ErrorCodes.UNKNOWN.withMessage("预取号失败，预取号返回结果为空");
        }
        try {
            JSONObject object = new JSONObject(body);
            String code = object.optString("code");
            // msg falls back to the code's text, so the error message still has a reason when msg
            // is absent.
            String msg = object.optString("msg", "" + code);
            // Only "0" is success; a missing code reads as "" and fails here.
            if (!"0".equals(code)) {
                throw ErrorCodes.UNKNOWN.withMessage("预取号失败，无结果返回，原因：" + msg);
            }
            JSONObject data = object.optJSONObject("data");
            if (data == null) {
                throw ErrorCodes.UNKNOWN.withMessage("预取号失败，无数据返回，原因：" + msg);
            }
            String accessToken = data.optString("accessCode");
            String mobile = data.optString("mobile");
            String operatorTypeString = data.optString("operatorType");
            if (getCallback() != null) {
                JSONObject result = new JSONObject();
                result.put("token", accessToken);
                result.put("mobile", mobile);
                result.put("operatorTypeStr", operatorTypeString);
                // clientId is assigned in buildRequest, so it is null if the response arrives
                // without a build.
                result.put("operatorAppId", clientId);
                getCallback().onSuccess(result.toString());
            }
        } catch (JSONException e) {
            throw ErrorCodes.UNKNOWN.withMessage("预取号失败，json解析异常");
        }
    }

    @Override
    public void onError(AppException e) {
        // Rethrows, so transport errors surface the same way as the exceptions from
        // handleResponse.
        throw e;
    }

    @Override
    public int getTimeout() {
        return 10;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public boolean needsSimCheck() {
        return true;
    }

    @Override
    public void buildRequest() {
        JSONObject object = new JSONObject();
        SimInfo simInfo = SimInfo.getInstance(context);
        // Config is keyed by the SIM operator code. Without it the request fails with
        // CONFIG_NOT_FOUND before any field is built.
        ApiParams params = OperatorConfigs.getApiParams(simInfo.getSimOperator());
        if (params == null) {
            Logger2.debug("未获取到配置信息，预取号使用SDK默认配置信息");
            throw ErrorCodes.CONFIG_NOT_FOUND;
        }
        long timestamp = System.currentTimeMillis();
        // Every getter is read with the same argument, 3, so all values come from one matching
        // set.
        String clientType = params.getVersion(3);
        String version = params.getSdkVersion(3);
        clientId = params.getClientId(3);
        String format = params.getFormat(3);
        String callback = params.getLanguage(3);
        String businessType = params.getType(3);
        // The value read from getChannel is the RSA private key used for the signature below.
        String privateKey = params.getChannel(3);
        try {
            object.put("timestamp", timestamp);
            object.put("callback", callback);
            object.put("client_id", clientId);
            object.put("client_type", clientType);
            object.put("version", version);
            object.put("format", format);
            object.put("business_type", businessType);
            // Values are joined in the alphabetical order of their parameter names (business_type,
            // callback, client_id, client_type, format, timestamp, version). The signature covers
            // exactly this string.
            String raw = businessType + callback + clientId + clientType + format + timestamp + version;
            String sign = RsaCrypto.signBase64(raw, privateKey, SignAlgorithm.SHA1withRSA);
            object.put("sign", sign);
            this.setBody(object);
        } catch (JSONException e) {
            throw ErrorCodes.UNKNOWN.withMessage("json 存储异常");
        } catch (Exception e) {
            throw ErrorCodes.SIGN_ERROR.withMessage("签名异常");
        }
    }

}
