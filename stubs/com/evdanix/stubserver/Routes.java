// Stands in for the app's HTTP servers (part of the local server stand-in): the route table.
package com.evdanix.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Method + path → handler. A path is matched without its leading slash and without the query; a
 * segment written {@code {name}} matches any one segment and is handed over as a parameter.
 * Method "*" matches every method. The host the app named is not part of the match (it is in
 * {@link Request#host()} for the rare handler that needs it).
 */
public final class Routes {

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;
        final String owner;

        Route(String method, String path, Handler handler, String owner) {
            this.method = method;
            this.segments = split(path);
            this.handler = handler;
            this.owner = owner;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private String owner = "";

    void setOwner(String owner) {
        this.owner = owner;
    }

    static String[] split(String path) {
        String p = path == null ? "" : path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.isEmpty() ? new String[0] : p.split("/+");
    }

    public Routes add(String method, String path, Handler handler) {
        routes.add(new Route(method.toUpperCase(), path, handler, owner));
        return this;
    }

    public Routes get(String path, Handler handler) {
        return add("GET", path, handler);
    }

    public Routes post(String path, Handler handler) {
        return add("POST", path, handler);
    }

    /** Any method. */
    public Routes any(String path, Handler handler) {
        return add("*", path, handler);
    }

    /** The handler for the request (path parameters filled in), or null. */
    Handler find(String method, String path, Map<String, String> pathParams) {
        String[] segs = split(path);
        for (Route r : routes) {
            if (!r.method.equals("*") && !r.method.equals(method)) continue;
            if (r.segments.length != segs.length) continue;
            Map<String, String> found = new LinkedHashMap<>();
            boolean ok = true;
            for (int i = 0; i < segs.length && ok; i++) {
                String want = r.segments[i];
                if (want.startsWith("{") && want.endsWith("}")) {
                    found.put(want.substring(1, want.length() - 1), segs[i]);
                } else if (!want.equals(segs[i])) {
                    ok = false;
                }
            }
            if (ok) {
                pathParams.putAll(found);
                return r.handler;
            }
        }
        return null;
    }

    /** "METHOD path (owner)" lines, for the README and for debugging. */
    public List<String> describe() {
        List<String> out = new ArrayList<>();
        for (Route r : routes) {
            out.add(r.method + " /" + String.join("/", r.segments) + " (" + r.owner + ")");
        }
        return out;
    }
}
