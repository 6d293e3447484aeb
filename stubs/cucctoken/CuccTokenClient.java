// Stand-in for the China Unicom one-tap login SDK's token request (cucctoken.CuccTokenClient): no
// carrier is reached here, so every token request fails (not verified).
package cucctoken;

import android.content.Context;

import cucccallback.CuccCallback;

public class CuccTokenClient {

    private static CuccTokenClient instance;

    public static synchronized CuccTokenClient getInstance(Context context) {
        if (instance == null) {
            instance = new CuccTokenClient();
        }
        return instance;
    }

    public void requestToken(int timeout, CuccCallback<Object> callback) {
        callback.onFailed(1, -1, "carrier not available", "");
    }
}
