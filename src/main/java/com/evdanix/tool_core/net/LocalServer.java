package com.evdanix.tool_core.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one host setting: the system property {@code app.server.port} names the port of the local server
 * on 127.0.0.1 that answers for every host of the app (plain http). It is read here only.
 *
 * <p>{@link #install()} (run when {@code config.AppConfig} loads) makes the JVM's default
 * ProxySelector send every http request of every client (OkHttp, HttpURLConnection) to that server,
 * whatever host or address the code names; https requests are also sent there and fail, so nothing
 * leaves the machine. {@link #interceptor()} rewrites the URL of a request (https included) to
 * http://127.0.0.1:port before it is sent, keeping the host it named in the header
 * {@value #HEADER_HOST}: ServiceGenerator's clients use it. Without the property, requests go to
 * 127.0.0.1 on a closed port and fail.
 */
public final class LocalServer {

    public static final String PROPERTY = "app.server.port";
    public static final String HEADER_HOST = "X-Original-Host";
    public static final String LOCAL_HOST = "127.0.0.1";
    /** Where requests go when the property is unset: nothing listens there. */
    private static final int CLOSED_PORT = 9;

    private static volatile boolean installed;

    private LocalServer() {
    }

    public static int port() {
        String value = System.getProperty(PROPERTY);
        if (value != null) {
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return CLOSED_PORT;
    }

    /** "http://127.0.0.1:port/" */
    public static String baseUrl() {
        return "http://" + LOCAL_HOST + ":" + port() + "/";
    }

    /** The same URL (path and query kept) on the local server. */
    public static String rewrite(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            return url;
        }
        return rewrite(parsed).toString();
    }

    static HttpUrl rewrite(HttpUrl url) {
        return url.newBuilder().scheme("http").host(LOCAL_HOST).port(port()).build();
    }

    private static boolean isLocal(String host) {
        return LOCAL_HOST.equals(host) || "localhost".equalsIgnoreCase(host);
    }

    public static Interceptor interceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl url = request.url();
                if (isLocal(url.host()) && url.port() == port()) {
                    return chain.proceed(request);
                }
                Request local = request.newBuilder()
                        .url(rewrite(url))
                        .header(HEADER_HOST, url.host())
                        .build();
                return chain.proceed(local);
            }
        };
    }

    /**
     * Routes every request of the process to the local server (see the class comment). Runs once.
     */
    public static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (uri != null && isLocal(uri.getHost())) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress(LOCAL_HOST, port())));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }
}
