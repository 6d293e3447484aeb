package launch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * The question-bank SDK's launch holder: keeps the app type and API environment it was started
 * with and follows the app's activities, so that the launch callback hears when the first screen
 * is ready and the SDK can ask whether a screen of the app is in front.
 */
public class AppContextHolder {

    /** What the launch reports back to the app. */
    public interface LaunchCallback {
        void onActivityReady(Activity activity);

        void onStatusResult(int statusCode);
    }

    private static AppContextHolder instance;

    private int appType;
    private String apiEnv;
    private LaunchCallback callback;
    private boolean registered;
    private boolean readyReported;
    private int resumedCount;

    private AppContextHolder() {
    }

    public static synchronized AppContextHolder getInstance() {
        if (instance == null) {
            instance = new AppContextHolder();
        }
        return instance;
    }

    public void init(Context context, int appType, String apiEnv, LaunchCallback callback) {
        this.appType = appType;
        this.apiEnv = apiEnv;
        this.callback = callback;
        Context app = context.getApplicationContext();
        if (!registered && app instanceof Application) {
            registered = true;
            ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    resumedCount++;
                    if (!readyReported && AppContextHolder.this.callback != null) {
                        readyReported = true;
                        AppContextHolder.this.callback.onActivityReady(activity);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    resumedCount = Math.max(0, resumedCount - 1);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    /** Whether a screen of the app is in front (resumed). */
    public boolean isMainVisible(Context context) {
        return resumedCount > 0;
    }
}
