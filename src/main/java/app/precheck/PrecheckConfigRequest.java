/*
 * Fetches the SDK's operator configuration and stores it. The constructor adds version, auth,
 * timestamp, timezone, a device block and a network block to the caller's params. It AES-encrypts
 * them under a newly generated security key kept in ApiParams and wraps the ciphertext with plain
 * fields and a signature. onResponse saves a non-empty "body" through OperatorConfigs, records the
 * update, clears the stale flag in SimInfo and passes the whole response to the callback. Any
 * other outcome reports CONFIG_FAILED.
 */
package app.precheck;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.auth.OperatorConfigs;
import app.auth.OperatorHelper;
import app.auth.DeviceIdHelper;
import app.auth.SimInfo;

import cc.quicklogin.sdk.ToolUtil;

import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.HttpResponse;

import app.util.AesUtils;
import app.util.DeviceInfo;
import util.Logger2;
import app.util.Md5Utils;

import app.error.AppException;
import app.error.ErrorCodes;

import org.json.JSONException;
import org.json.JSONObject;

public class PrecheckConfigRequest extends HttpRequest {

    /**
     * SimInfo instance for this context. It supplies config_version for the request and, after a
     * successful save, receives the updated mark and the cleared stale flag.
     */
    private final SimInfo configStore;

    public PrecheckConfigRequest(Context context, JSONObject params, HttpCallback callback) {
        super(context, "uaid/v2/auth/precheck/config", params, callback);
        this.configStore = SimInfo.getInstance(this.context);
        try {
            // One timestamp is used in the encrypted params, in the outer body and in the signed
            // string, so all three agree.
            String timestamp = String.valueOf(System.currentTimeMillis());
            params.put("api_version", "1.0");
            params.put("auth", this.getApiParams().getAuth());
            params.put("sdk_version", "1.0.32.1");
            params.put("timestamp", timestamp);
            params.put("timezone", DeviceInfo.getInstance(context).getTimezone());
            JSONObject device = new JSONObject();
            device.put("os", 1);
            device.put("os_version", Build.VERSION.RELEASE);
            device.put("model", Build.MODEL);
            device.put("manufacturer", Build.MANUFACTURER);
            device.put("device_type", DeviceInfo.getInstance(context).getDeviceType());
            device.put("screen_width", DeviceInfo.getInstance(context).getScreenWidth());
            device.put("screen_height", DeviceInfo.getInstance(context).getScreenHeight());
            device.put("device_id", DeviceIdHelper.getDeviceId(context));
            device.put("imei", DeviceInfo.getInstance(context).getImei());
            device.put("android_id", DeviceInfo.getInstance(context).getAndroidId());
            device.put("oaid", this.getApiParams().getOaid());

            params.put("device", device);
            JSONObject network = new JSONObject();
            network.put("connect_type", OperatorHelper.getNetworkTypeCode(context));
            // The carrier is sent as the string form of the operator type's code.
            network.put("carrier", String.valueOf(OperatorHelper.getOperatorType(context).getCode()));

            params.put("network", network);
            JSONObject param = new JSONObject();

            Logger2.debug("params==" + params.toString());
            String secret = Md5Utils.generateKey();
            // param is still empty here, so optString falls back and the key from
            // Md5Utils.generateKey becomes the security key. The key stays in ApiParams after this
            // request.
            this.getApiParams().setSecurityKey(param.optString("securityKey", secret));
            param.put("info", AesUtils.encrypt(params.toString(), this.getApiParams().getSecurityKey()));
            param.put("timestamp", timestamp);

            param.put("platform", 1);
            param.put("sdk_version", "1.0.32.1");
            param.put("config_version", this.configStore.getConfigVersion());
            param.put("app_version", DeviceInfo.getInstance(context).getAppVersion());
            String sign = timestamp + "&1&1.0.32.1";
            String appSecret = params.optString("key", "");
            ToolUtil toolUtil = new ToolUtil();
            param.put("sign", toolUtil.sign(sign, appSecret));
            this.setRequestBody(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the raw response through. Unlike finishWithError, it leaves the finished flag
     * untouched.
     */
    private void finishWithSuccess(String body) {
        if (this.getCallback() != null) {
            this.getCallback().onSuccess(body);
        }
    }

    private void finishWithError(AppException exception) {
        this.setFinished(true);
        if (this.getCallback() != null) {
            this.getCallback().onFailure(exception);
        }
    }

    @Override
    public void onResponse(HttpResponse response) {
        JSONObject jsonObject;
        try {
            String result = response.getBody();
            // A null or malformed body throws here and ends in the catch below as CONFIG_FAILED.
            jsonObject = new JSONObject(result);
            // A missing code defaults to -1 and so counts as a failure.
            int code = jsonObject.optInt("code", -1);
            String msg = jsonObject.optString("msg", "无错误信息返回");
            if (code == 0) {
                String body = jsonObject.optString("body");
                if (!TextUtils.isEmpty(body)) {
                    // The config is saved first, and only then are the updated mark and stale flag
                    // changed. The callback receives the full response text, not just body.
                    OperatorConfigs.saveConfig(this.context, body, this.getApiParams());
                    this.configStore.markConfigUpdated();
                    this.configStore.setConfigStale(false);
                    this.finishWithSuccess(result);
                } else {
                    Logger2.error("get config info error, body is empty. code:" + code + ",msg:" + msg);
                    this.finishWithError(ErrorCodes.CONFIG_FAILED);
                }
            } else {
                Logger2.error("get config info error. code:" + code + ",msg:" + msg);
                this.finishWithError(ErrorCodes.CONFIG_FAILED);
            }
        } catch (Exception e) {
            Logger2.error("get config info error. msg: " + e.getMessage());
            Logger2.logException(e);
            this.finishWithError(ErrorCodes.CONFIG_FAILED);
        }
    }

    @Override
    public void onError(AppException exception) {
        this.finishWithError(exception);
    }

    @Override
    public boolean isRetryEnabled() {
        return false;
    }

    @Override
    public int getTimeout() {
        return 20;
    }

}
