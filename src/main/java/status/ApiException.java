package status;

import android.app.PendingIntent;

import helper.DownloadDeleteUtil;
import provider.AppProvider;

/**
 * This type holds a status code and an optional PendingIntent. It does not extend Throwable, so it
 * cannot be thrown.
 */
public class ApiException {
    private int statusCode;

    private PendingIntent pendingIntent;

    public ApiException(int statusCode) {
        this(statusCode, null);
    }

    protected ApiException(int statusCode, PendingIntent pendingIntent) {
        this.statusCode = statusCode;
        this.pendingIntent = pendingIntent;
    }

    /**
     * Only statusCode appears in the string form. The PendingIntent is left out.
     */
    @Override
    public String toString() {
        return DownloadDeleteUtil.a(this)
                .a("statusCode", AppProvider.a(this.statusCode))
                .toString();
    }
}
