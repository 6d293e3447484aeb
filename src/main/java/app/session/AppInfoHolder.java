/*
 * Holds one process-wide AppInfoApi that callers register through setInstance; getInstance returns
 * only what was registered, or null before that.
 */
package app.session;

import com.evdanix.frame_impl.api.AppInfoApi;

public class AppInfoHolder implements AppInfoApi {
    private static AppInfoApi instance;

    public static AppInfoApi getInstance() {
        if (instance == null) {
            synchronized (LoginFrameProvider.class) {

            }
        }
        return instance;
    }

    /**
     * Without isForce the first registration stays, so later non-forced calls are ignored.
     */
    public static void setInstance(AppInfoApi instance , boolean isForce) {
        if (AppInfoHolder.instance == null || isForce){
            AppInfoHolder.instance = instance;
        }
    }


}
