// Stand-in for the one-tap login SDK (cn.jiguang.verifysdk.sms.manager.AuthManager): keeps the context of the SMS part.
package cn.jiguang.verifysdk.sms.manager;

import android.content.Context;

public class AuthManager {

    private static final AuthManager INSTANCE = new AuthManager();
    private Context context;

    public static AuthManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
