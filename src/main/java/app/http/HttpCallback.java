package app.http;

import app.error.AppException;

/**
 * Result of one request of the one-tap login flow: the response body, or the error. A callback that
 * overrides only {@link #onError} gets the failures there.
 */
public abstract class HttpCallback {

    public abstract void onSuccess(String response);

    public void onFailure(AppException exception) {
        onError(exception);
    }

    public void onError(AppException exception) {
    }
}
