/*
 * Posts the given parameters to the mobile token path through HttpRequest. It turns the JSON reply
 * into either onSuccess with the token or onError with TOKEN_FAILED.
 */
package app.precheck;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import app.error.AppException;
import app.error.ErrorCodes;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.HttpResponse;

/**
 * Trades the China Mobile phone scrip for the SDK's login token; the callback gets the token.
 */
public class MobileTokenRequest extends HttpRequest {

    public MobileTokenRequest(Context context, JSONObject params, HttpCallback callback) {
        super(context, "uaid/v2/auth/mobile/token", params, callback);
    }

    @Override
    public void onResponse(HttpResponse response) {
        // Set before parsing, so every path below, whether it succeeds or fails, leaves the
        // request marked finished.
        setFinished(true);
        try {
            JSONObject object = new JSONObject(response.getBody());
            // A missing data object yields an empty token, which the next check treats as a
            // failure.
            String token = object.optJSONObject("data") == null ? "" : object.optJSONObject("data").optString("token");
            // Both conditions must hold: code 0 and a non-empty token. For example, code 0 with no
            // token still fails, with the server's msg or else the default text.
            if (object.optInt("code", -1) != 0 || TextUtils.isEmpty(token)) {
                onError(ErrorCodes.TOKEN_FAILED.withMessage(object.optString("msg", "移动取号失败")));
            } else if (getCallback() != null) {
                getCallback().onSuccess(token);
            }
        } catch (Exception e) {
            // A body that cannot be parsed as JSON ends here, with the default message.
            onError(ErrorCodes.TOKEN_FAILED.withMessage("移动取号失败"));
        }
    }

    @Override
    public void onError(AppException exception) {
        if (getCallback() != null) {
            getCallback().onError(exception);
        }
    }

    @Override
    public boolean isRetryEnabled() {
        // There is no retry, so any failure goes straight to onError once.
        return false;
    }
}
