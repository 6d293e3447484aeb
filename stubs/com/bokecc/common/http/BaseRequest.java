package com.bokecc.common.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bokecc.sskt.base.common.network.HttpRequestManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the interactive-class SDK's base HTTP request (the SDK's network library is not
 * available). It does the work simply: a GET with the parameters in the query or a form POST, on a
 * background thread; the reply text goes to {@link #parserTask}, the result to {@link #finishTask}
 * on the main thread; a transport error goes to the listener's onRequestFailed(-1, message).
 */
public abstract class BaseRequest {

    protected Context context;
    protected HttpRequestManager.CCRequestListener requestListener;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public BaseRequest() {
    }

    public BaseRequest(Context context) {
        this.context = context;
    }

    /** Headers sent with every request. */
    protected Map<String, String> getRequestHeaders() {
        return new HashMap<>();
    }

    /** Turns the reply text into the result handed to {@link #finishTask}. */
    protected Object parserTask(String json) throws Exception {
        return json;
    }

    /** Receives the parsed result on the main thread. */
    protected void finishTask(Object obj) {
    }

    protected void onGet(String url, Map<String, ?> params, HttpRequestManager.CCRequestListener listener) {
        String query = encode(params);
        String full = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        send("GET", full, null, listener);
    }

    protected void onPost(String url, Map<String, ?> params, HttpRequestManager.CCRequestListener listener) {
        send("POST", url, encode(params), listener);
    }

    private void send(final String method, final String url, final String body,
                      final HttpRequestManager.CCRequestListener listener) {
        this.requestListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    c.setRequestMethod(method);
                    c.setConnectTimeout(10000);
                    c.setReadTimeout(10000);
                    for (Map.Entry<String, String> h : getRequestHeaders().entrySet()) {
                        if (h.getValue() != null) {
                            c.setRequestProperty(h.getKey(), h.getValue());
                        }
                    }
                    if (body != null) {
                        c.setDoOutput(true);
                        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        try (OutputStream out = c.getOutputStream()) {
                            out.write(body.getBytes("UTF-8"));
                        }
                    }
                    int code = c.getResponseCode();
                    InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] b = new byte[4096];
                        int n;
                        while ((n = in.read(b)) > 0) {
                            buf.write(b, 0, n);
                        }
                        in.close();
                    }
                    if (code >= 400) {
                        fail(listener, code, "HTTP " + code);
                        return;
                    }
                    final Object result = parserTask(buf.toString("UTF-8"));
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            finishTask(result);
                        }
                    });
                } catch (final Exception e) {
                    fail(listener, -1, String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }

    private static void fail(final HttpRequestManager.CCRequestListener listener, final int code, final String msg) {
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestFailed(code, msg);
            }
        });
    }

    private static String encode(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException ignored) {
        }
        return sb.toString();
    }
}
