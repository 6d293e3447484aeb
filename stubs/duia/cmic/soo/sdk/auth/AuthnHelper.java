// Stand-in for the China Mobile one-tap login SDK's AuthnHelper (package-renamed in the app). Only the
// network-type query is called: the stand-in sees no carrier SIM, so it answers operator type 0
// (unknown) and network type 0 (none).
package duia.cmic.soo.sdk.auth;

import android.content.Context;

import org.json.JSONObject;

public class AuthnHelper {

    private static volatile AuthnHelper instance;

    private AuthnHelper() {
    }

    public static AuthnHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AuthnHelper.class) {
                if (instance == null) {
                    instance = new AuthnHelper();
                }
            }
        }
        return instance;
    }

    public JSONObject getNetworkType(Context context) {
        JSONObject result = new JSONObject();
        try {
            result.put("operatorType", "0");
            result.put("networkType", "0");
        } catch (Exception ignored) {
        }
        return result;
    }
}
