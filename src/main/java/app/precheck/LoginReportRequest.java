/*
 * Sends a one-way login report. The constructor moves the caller's "key" into a header, adds
 * platform, device model and device id, and AES-encrypts the rest as the single "info" field of
 * the body. Responses are only logged, errors are ignored and retries are off.
 */
package app.precheck;

import android.content.Context;
import android.os.Build;

import app.auth.DeviceIdHelper;

import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.HttpResponse;

import app.util.AesUtils;
import util.Logger2;

import app.error.AppException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginReportRequest extends HttpRequest {

    /**
     * Holds the "key" taken out of the caller's params so getHeaders can send it. It is an empty
     * string if the params had none, because optString returns "" then.
     */
    private String reportKey;

    public LoginReportRequest(Context context, JSONObject params, HttpCallback callback) {
        super(context, "log/sdk/login/report", params, callback);
        JSONObject param = new JSONObject();
        try {
            this.reportKey = params.optString("key");
            // Removing the key changes the caller's JSONObject and keeps the key out of the
            // encrypted payload, so it travels only as a header.
            params.remove("key");
            params.put("platform", 1);
            params.put("model", Build.MODEL);
            params.put("device_id", DeviceIdHelper.getDeviceId(context));
            param.put("info", AesUtils.encrypt(params.toString(), getApiParams().getSecurityKey()));
            this.setRequestBody(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResponse(HttpResponse response) {
        Logger2.debug("LoginReportRequest, response:" + response.toString());
    }

    @Override
    public void onError(AppException exception) {
        // Ignore errors for login report
    }

    @Override
    public boolean isRetryEnabled() {
        return false;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("sdkVersion", "1.0.32.1");
        headers.put("key", this.reportKey);
        headers.put("type", "1");
        return headers;
    }


}
