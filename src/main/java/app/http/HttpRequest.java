package app.http;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.error.AppException;
import app.info.ApiParams;

/**
 * One request of the one-tap login flow. {@link HttpClient} runs {@link #execute()}: by default it
 * builds the body ({@link #buildRequest()}) and sends it; the answer comes to
 * {@link #handleResponse}, which hands it to {@link #onResponse}; failures come to
 * {@link #onError}. The parameters shared by all requests are in {@link #getApiParams()}.
 */
public abstract class HttpRequest {

    private static final ApiParams SHARED_PARAMS = new ApiParams();

    protected final Context context;
    private String url;
    private final JSONObject params;
    private final HttpCallback callback;
    private JSONObject body;
    private volatile boolean finished;

    public HttpRequest(Context context, String url, JSONObject params, HttpCallback callback) {
        this.context = context == null ? null : context.getApplicationContext();
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    public HttpCallback getCallback() {
        return callback;
    }

    public JSONObject getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public JSONObject getBody() {
        return body;
    }

    public void setBody(JSONObject body) {
        this.body = body;
    }

    public void setRequestBody(JSONObject body) {
        this.body = body;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public ApiParams getApiParams() {
        return SHARED_PARAMS;
    }

    /** The host to name in the Host header when the URL names an address; null for the URL's own. */
    public String getHost() {
        return null;
    }

    /** Seconds before the request is given up. */
    public int getTimeout() {
        return 10;
    }

    public boolean isCacheable() {
        return false;
    }

    public boolean needsSimCheck() {
        return false;
    }

    public boolean isRetryEnabled() {
        return true;
    }

    public boolean isEncrypted() {
        return false;
    }

    public boolean isNeedLogin() {
        return false;
    }

    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    /** Makes the body; the default keeps the body given to the constructor's caller. */
    public void buildRequest() {
        if (body == null) {
            body = params;
        }
    }

    public void execute() {
        buildRequest();
        sendRequest(body == null ? "" : body.toString());
    }

    /** Sends the body to the URL; the answer or the failure comes back through the client. */
    public void sendRequest(String requestBody) {
        HttpClient.getInstance(context).send(this, requestBody);
    }

    public void handleResponse(HttpResponse response) {
        onResponse(response);
    }

    public void onResponse(HttpResponse response) {
        if (callback != null) {
            callback.onSuccess(response.getBody());
        }
    }

    public void onError(AppException exception) {
        if (callback != null) {
            callback.onFailure(exception);
        }
    }
}
