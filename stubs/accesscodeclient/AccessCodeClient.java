// Stand-in for the one-tap login SDK's access code client (accesscodeclient.AccessCodeClient): no
// carrier is reached here, so every request answers that no access code was got (not verified).
package accesscodeclient;

import android.content.Context;

import accesscode.AccessCodeCallback;

public class AccessCodeClient {

    private static AccessCodeClient instance;

    private AccessCodeCallback callback;

    public static synchronized AccessCodeClient getInstance(Context context) {
        if (instance == null) {
            instance = new AccessCodeClient();
        }
        return instance;
    }

    public void setCallback(AccessCodeCallback callback, boolean isCache) {
        this.callback = callback;
    }

    public void requestAccessCode(String orderNum) {
        if (callback != null) {
            callback.onGetAccessCodeFail();
        }
    }
}
