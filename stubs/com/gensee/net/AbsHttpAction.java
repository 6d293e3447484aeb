// Stand-in for the Gensee live/replay SDK (com.gensee): a plain stand-in that lets the code run; it joins no room and plays no video.
package com.gensee.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Base of the SDK's HTTP services: a plain GET on a background thread, answered through {@link StringRes}. */
public class AbsHttpAction {
    public static final int ERR_CONNECT = -100;

    protected final Object owner;

    public AbsHttpAction(Object owner) {
        this.owner = owner;
    }

    protected void doGetRequest(final String url, final StringRes res) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    if (res != null) {
                        res.onRes(out.toString("UTF-8"));
                    }
                } catch (Exception e) {
                    if (res != null) {
                        res.onConnectError(ERR_CONNECT, String.valueOf(e.getMessage()));
                    }
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }, "gensee-http").start();
    }
}
