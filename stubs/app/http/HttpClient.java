// Stand-in for the HTTP client of the carrier one-tap login SDK. The carrier gateways and the SDK's
// own servers cannot be reached from the app under test, so no request leaves the process: every
// request is answered "not verified" (ErrorCodes.TOKEN_FAILED) through its onError, and a failure
// that a request throws goes to its callback.
package app.http;

import android.content.Context;

import app.error.AppException;
import app.error.ErrorCodes;

public class HttpClient {

    private static volatile HttpClient instance;

    private HttpClient() {
    }

    public static HttpClient getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public void execute(HttpRequest request, boolean async) {
        run(request);
    }

    public void enqueue(HttpRequest request) {
        run(request);
    }

    /** No request stays in flight: always false. */
    public boolean isRequesting(String url) {
        return false;
    }

    void send(HttpRequest request, String body) {
        request.setFinished(true);
        request.onError(ErrorCodes.TOKEN_FAILED.withMessage("本机号码校验不可用"));
    }

    private void run(HttpRequest request) {
        try {
            request.execute();
        } catch (AppException e) {
            fail(request, e);
        } catch (RuntimeException e) {
            fail(request, ErrorCodes.UNKNOWN.withMessage(String.valueOf(e.getMessage())));
        }
    }

    private static void fail(HttpRequest request, AppException e) {
        request.setFinished(true);
        if (request.getCallback() != null) {
            request.getCallback().onFailure(e);
        }
    }
}
