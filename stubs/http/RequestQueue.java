// Stand-in for the carrier one-tap login SDK's request queue: the stand-in HTTP client keeps no
// request in flight, so there is nothing to cancel.
package http;

import android.content.Context;

public class RequestQueue {

    private static final RequestQueue INSTANCE = new RequestQueue();

    public static RequestQueue getInstance(Context context) {
        return INSTANCE;
    }

    public void cancelAll() {
    }
}
