/*
 * Lazily created singleton that hands an access-code request for an order to the AccessCodeClient
 * obtained for the given context.
 */
package accesscode;

import android.content.Context;

import accesscodeclient.AccessCodeClient;

public class AccessCodeHelper {

    public static AccessCodeHelper instance;

    public static AccessCodeHelper getInstance() {
        if (instance == null) {
            synchronized (AccessCodeHelper.class) {
                if (instance == null) {
                    instance = new AccessCodeHelper();
                }
            }
        }
        return instance;
    }

    public void fetchAccessCode(Context context, AccessCodeCallback callback, String orderNum, boolean isCache) {
        // The callback and cache flag are set on the client before the request is issued, and both
        // calls fetch the client through getInstance with the same context.
        AccessCodeClient.getInstance(context).setCallback(callback, isCache);
        AccessCodeClient.getInstance(context).requestAccessCode(orderNum);
    }

}
