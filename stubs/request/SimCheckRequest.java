// Stand-in for the carrier one-tap login SDK's SIM check request (run once for China Unicom SIMs);
// it goes through the stand-in HTTP client like every request of the SDK.
package request;

import android.content.Context;

import org.json.JSONObject;

import app.http.HttpCallback;
import app.http.HttpRequest;

public class SimCheckRequest extends HttpRequest {

    public SimCheckRequest(Context context, JSONObject params, HttpCallback callback) {
        super(context, "uaid/v2/auth/sim/check", params, callback);
    }
}
