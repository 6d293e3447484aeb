package crash;

import android.app.Application;
import android.util.Log;

/**
 * The app's crash report set-up: keeps the report mode (1 test, 2 rd test, 3 release) and the app
 * tag, and writes every uncaught crash with them to the log before the previous handler ends the
 * process. No crash-report service is linked in this build, so nothing is sent.
 */
public class CrashReportHelper {

    private static int reportMode;
    private static String appTag;
    private static boolean installed;

    private CrashReportHelper() {
    }

    public static synchronized void init(Application application, int mode, String tag) {
        reportMode = mode;
        appTag = tag;
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Log.e("CrashReport", "crash in " + thread.getName() + " (mode " + reportMode + ", " + appTag + ")", e);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }
}
