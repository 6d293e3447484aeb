// Stands in for the app's HTTP servers (part of the local server stand-in): one request.
package com.evdanix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request as the handlers see it: method, host the app named, path, and the parameters from the
 * query, a form body, a JSON object body and the path, merged into one map (later ones win).
 */
public final class Request {

    private final String method;
    private final String host;
    private final String path;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, List<String>> headers;
    private final String body;
    private JsonElement json;

    Request(String method, String host, String path, String query, Map<String, List<String>> headers,
            String contentType, String body) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.headers = headers;
        this.body = body == null ? "" : body;
        parseForm(query);
        String type = contentType == null ? "" : contentType.toLowerCase();
        String trimmed = this.body.trim();
        if (type.contains("json") || trimmed.startsWith("{") || trimmed.startsWith("[")) {
            try {
                json = JsonParser.parseString(trimmed.isEmpty() ? "null" : trimmed);
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        JsonElement v = e.getValue();
                        params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            } catch (RuntimeException ignored) {
                json = null;
            }
        } else if (type.contains("form-urlencoded")) {
            parseForm(this.body);
        }
    }

    void putPathParams(Map<String, String> pathParams) {
        params.putAll(pathParams);
    }

    private void parseForm(String text) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    public String method() {
        return method;
    }

    /** The host the app named (without port). */
    public String host() {
        return host;
    }

    /** The path, starting with "/". */
    public String path() {
        return path;
    }

    public String body() {
        return body;
    }

    /** The JSON body, or null. */
    public JsonElement json() {
        return json;
    }

    public JsonObject jsonObject() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String fallback) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    public long longParam(String name, long fallback) {
        String v = params.get(name);
        if (v == null || v.isEmpty()) return fallback;
        try {
            return (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public int intParam(String name, int fallback) {
        return (int) longParam(name, fallback);
    }

    public String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return method + " " + host + path + " " + params;
    }
}
