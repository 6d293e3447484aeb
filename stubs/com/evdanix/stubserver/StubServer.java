// Stands in for the app's HTTP servers: a local server (JDK com.sun.net.httpserver) on 127.0.0.1
// that answers every host of the app with real logic over the data of stubs/server-data.json.
package com.evdanix.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The local server. {@link #start()} starts it once per class loader (on the port of the system
 * property {@value #PORT_PROPERTY} when given and free, else a free one), sets that property so that
 * the app's host setting (com.evdanix.tool_core.net.LocalServer) points every host here, and returns
 * the port.
 * It answers both plain requests (http://127.0.0.1:port/path) and proxy-form requests
 * (GET http://any.host/path), which is how the app's clients reach it.
 * Endpoints come from the classes of this package whose names end in "Endpoints".
 */
public final class StubServer {

    public static final String PORT_PROPERTY = "app.server.port";
    private static final String PACKAGE = "com.evdanix.stubserver";

    private static StubServer running;

    private final HttpServer server;
    private final Store store;
    private final Routes routes = new Routes();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<String> unanswered = Collections.synchronizedList(new ArrayList<>());

    private StubServer(int port) throws IOException {
        store = Store.load();
        for (Endpoints e : discover()) {
            routes.setOwner(e.getClass().getSimpleName());
            e.register(routes, store);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts the server (once per process) and returns its port. */
    public static synchronized int start() {
        if (running == null) {
            int port = 0;
            String given = System.getProperty(PORT_PROPERTY);
            if (given != null) {
                try {
                    port = Integer.parseInt(given.trim());
                } catch (NumberFormatException ignored) {
                }
            }
            try {
                running = new StubServer(port);
            } catch (java.net.BindException e) {
                // The port is taken, e.g. by the server of another class loader of this process
                // (Robolectric's): this one takes a free port.
                try {
                    running = new StubServer(0);
                } catch (IOException again) {
                    throw new IllegalStateException("local server did not start", again);
                }
            } catch (IOException e) {
                throw new IllegalStateException("local server did not start", e);
            }
        }
        // Always names this server, so that the app code of this class loader reaches it.
        System.setProperty(PORT_PROPERTY, String.valueOf(running.port()));
        return running.port();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** The running server (started when needed). */
    public static synchronized StubServer get() {
        start();
        return running;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public Routes routes() {
        return routes;
    }

    /** Every request answered so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** "METHOD host/path" of the requests no endpoint answered (404). */
    public List<String> unanswered() {
        synchronized (unanswered) {
            return new ArrayList<>(unanswered);
        }
    }

    /** The last request whose path ends with the given path, or null. */
    public Request lastRequest(String pathEnd) {
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path().endsWith(pathEnd)) return all.get(i);
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath() == null ? "/" : URLDecoder.decode(uri.getRawPath(), "UTF-8");
            String host = ex.getRequestHeaders().getFirst("X-Original-Host");
            if (host == null) host = uri.getHost();
            if (host == null) host = ex.getRequestHeaders().getFirst("Host");
            if (host != null && host.contains(":")) host = host.substring(0, host.indexOf(':'));
            byte[] raw = readAll(ex.getRequestBody());
            Request request = new Request(ex.getRequestMethod().toUpperCase(), host, path, uri.getRawQuery(),
                    ex.getRequestHeaders(), ex.getRequestHeaders().getFirst("Content-Type"),
                    new String(raw, StandardCharsets.UTF_8));
            Map<String, String> pathParams = new LinkedHashMap<>();
            Routes.Handler handler = routes.find(request.method(), path, pathParams);
            request.putPathParams(pathParams);
            requests.add(request);
            Reply reply;
            if (handler == null) {
                unanswered.add(request.method() + " " + host + path);
                System.err.println("[local server] no endpoint for " + request.method() + " " + host + path);
                reply = Reply.text(404, "no endpoint for " + path);
            } else {
                try {
                    reply = handler.handle(request);
                } catch (Exception e) {
                    e.printStackTrace();
                    reply = Reply.text(500, String.valueOf(e));
                }
            }
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            // No connection is kept for a next request: a server started later on this port (the next test class's)
            // does not know it, and a client's upload over it ended in "unexpected end of file".
            ex.getResponseHeaders().set("Connection", "close");
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ------------------------------------------------------------ discovery of the Endpoints classes

    private static List<Endpoints> discover() {
        TreeSet<String> names = new TreeSet<>();
        ClassLoader loader = StubServer.class.getClassLoader();
        String dir = PACKAGE.replace('.', '/');
        try {
            Enumeration<URL> urls = loader.getResources(dir);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    File[] files = new File(url.toURI()).listFiles();
                    if (files == null) continue;
                    for (File f : files) names.add(f.getName());
                } else if ("jar".equals(url.getProtocol())) {
                    JarURLConnection conn = (JarURLConnection) url.openConnection();
                    try (JarFile jar = conn.getJarFile()) {
                        Enumeration<JarEntry> entries = jar.entries();
                        while (entries.hasMoreElements()) {
                            String n = entries.nextElement().getName();
                            if (n.startsWith(dir + "/") && n.indexOf('/', dir.length() + 1) < 0) {
                                names.add(n.substring(dir.length() + 1));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot list " + PACKAGE, e);
        }
        List<Endpoints> found = new ArrayList<>();
        for (String n : names) {
            if (!n.endsWith("Endpoints.class") || n.contains("$") || n.equals("Endpoints.class")) continue;
            String cls = PACKAGE + "." + n.substring(0, n.length() - ".class".length());
            try {
                Class<?> c = Class.forName(cls, true, loader);
                if (Endpoints.class.isAssignableFrom(c) && !c.isInterface()) {
                    found.add((Endpoints) c.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make " + cls, e);
            }
        }
        return found;
    }

    /** Starts the server and prints its port and endpoints (java com.evdanix.stubserver.StubServer). */
    public static void main(String[] args) throws InterruptedException {
        int port = start();
        System.out.println("local server on http://127.0.0.1:" + port + "/");
        for (String r : running.routes.describe()) System.out.println("  " + r);
        Thread.currentThread().join();
    }
}
