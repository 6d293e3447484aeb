/*
 * Holds a status code and an optional PendingIntent, which the public constructor leaves null;
 * toString shows the runtime class name with the code.
 */
package status;

import android.app.PendingIntent;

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

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{statusCode=" + this.statusCode + "}";
    }
}
