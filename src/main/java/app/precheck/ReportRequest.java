/*
 * Sends a trace report to the log path and does nothing with the outcome. A response only marks
 * the request finished, errors are dropped, and no retry is made.
 */
package app.precheck;

import android.content.Context;

import org.json.JSONObject;

import app.error.AppException;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.HttpResponse;

/**
 * Fire-and-forget trace report of a carrier call (trace id, interface, request type).
 */
public class ReportRequest extends HttpRequest {

    public ReportRequest(Context context, JSONObject params, HttpCallback callback) {
        super(context, "log/sdk/trace/report", params, callback);
    }

    @Override
    public void onResponse(HttpResponse response) {
        setFinished(true);
    }

    @Override
    public void onError(AppException exception) {
    }

    @Override
    public boolean isRetryEnabled() {
        return false;
    }
}
