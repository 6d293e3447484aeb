// Stand-in for the interactive-class SDK (com.bokecc.sskt.base): its own HTTP helper, done plainly over HttpURLConnection (to the server stand-in).
package com.bokecc.sskt.base.common.network.net;

/** Answer of an {@link EasyCall}: the response body, or the failure. */
public interface EasyCallback {
    void onSuccess(String body);

    void onFailure(int code, String message);
}
