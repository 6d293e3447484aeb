// Stand-in for a carrier quick-login SDK (com.chuanglan.shanyan_sdk.OneKeyLoginManager): start-up
// and number pre-fetch. No carrier is reachable here, so start-up reports failure and the pre-fetch
// gives no number, and the login authorization answers not verified (one-tap login answers not
// verified; the screens fall back to SMS login).
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import app.event.callback.ErrorListener;
import app.event.callback.InitStatusListener;
import app.event.callback.PhoneInfoStatusListener;

public class OneKeyLoginManager {

    /** Status code of a failed start-up or pre-fetch (1022 would be a pre-fetched number). */
    public static final int STATUS_UNAVAILABLE = 1023;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private boolean debug;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void init(Context context, String appId, InitStatusListener listener) {
        if (listener != null) {
            listener.getInitStatus(STATUS_UNAVAILABLE, "{\"innerDesc\":\"carrier service unavailable\"}");
        }
    }

    public void getPhoneInfo(PhoneInfoStatusListener listener) {
        if (listener != null) {
            listener.getPhoneInfoStatus(STATUS_UNAVAILABLE, "{\"innerDesc\":\"no carrier number\"}");
        }
    }

    /** Asks for the login token of the pre-fetched number; code 1000 would carry it. */
    public void loginAuth(ErrorListener listener) {
        if (listener != null) {
            listener.onError(STATUS_UNAVAILABLE, "{\"innerDesc\":\"not verified\"}");
        }
    }
}
