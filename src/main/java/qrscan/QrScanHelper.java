package qrscan;

import android.content.Context;

/**
 * Start-up of the QR scanner before its screen opens: keeps the application context the scan
 * screen and its camera use.
 */
public class QrScanHelper {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
