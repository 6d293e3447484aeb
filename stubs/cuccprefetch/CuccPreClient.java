// Stand-in for the China Unicom one-tap login SDK's number pre-fetch (cuccprefetch.CuccPreClient): no
// carrier is reached here, so every pre-fetch fails (not verified).
package cuccprefetch;

import android.content.Context;

import cucccallback.CuccCallback;

public class CuccPreClient {

    private static CuccPreClient instance;

    public static synchronized CuccPreClient getInstance(Context context) {
        if (instance == null) {
            instance = new CuccPreClient();
        }
        return instance;
    }

    public void preGetMobile(int timeout, CuccCallback<Object> callback) {
        callback.onFailed(1, -1, "carrier not available", "");
    }
}
