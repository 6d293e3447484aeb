/*
 * Lazily creates one shared AccountData from AppInfoStore with double-checked locking, so only the
 * Context of the first call is used.
 */
package app.session;

import android.content.Context;

import app.prefs.AppInfoStore;
import user.AccountData;

public abstract class LoginApiHolder implements AccountData {
    private static AccountData intance;

    public static AccountData getInstance(Context context) {
        if (intance == null) {
            synchronized (LoginFrameProvider.class) {
                if (intance == null){
                    intance = AppInfoStore.getInstance(context);
                }
            }
        }
        return intance;
    }
}
