// Stand-in for the interactive-class SDK (com.bokecc.sskt.base): its own HTTP helper, done plainly over HttpURLConnection (to the server stand-in).
package com.bokecc.sskt.base.common.network.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** One form POST, sent on a background thread by {@link #enqueue}; {@link #cancel} drops its answer. */
public class EasyCall {
    private final String url;
    private final EasyOptions options;
    private final String token;
    private final int connectTimeout;
    private final int readTimeout;
    private volatile boolean canceled;

    EasyCall(String url, EasyOptions options, String token, int connectTimeout, int readTimeout) {
        this.url = url;
        this.options = options;
        this.token = token;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void enqueue(final EasyCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    StringBuilder form = new StringBuilder();
                    if (options != null) {
                        for (Map.Entry<String, Object> e : options.getParams().entrySet()) {
                            if (form.length() > 0) form.append('&');
                            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                        }
                    }
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(connectTimeout);
                    conn.setReadTimeout(readTimeout);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    if (token != null) {
                        conn.setRequestProperty("token", token);
                    }
                    if (options != null) {
                        for (Map.Entry<String, String> h : options.getHeaders().entrySet()) {
                            conn.setRequestProperty(h.getKey(), h.getValue());
                        }
                    }
                    OutputStream out = conn.getOutputStream();
                    out.write(form.toString().getBytes("UTF-8"));
                    out.close();
                    int code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buf = new byte[4096];
                        int n;
                        while ((n = in.read(buf)) > 0) body.write(buf, 0, n);
                        in.close();
                    }
                    if (canceled || callback == null) return;
                    if (code < 400) {
                        callback.onSuccess(body.toString("UTF-8"));
                    } else {
                        callback.onFailure(code, body.toString("UTF-8"));
                    }
                } catch (Exception e) {
                    if (!canceled && callback != null) {
                        callback.onFailure(-1, String.valueOf(e.getMessage()));
                    }
                } finally {
                    if (conn != null) conn.disconnect();
                }
            }
        }, "cc-easy-call").start();
    }
}
