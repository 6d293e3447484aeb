// Stands in for the app's HTTP servers (part of the local server stand-in): one answer.
package com.evdanix.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * An answer. {@link #ok} and {@link #fail} make the app's common wrapper
 * {@code {"state":0,"stateInfo":"...","resInfo":...}} (BaseModel / BaseModle: state 0 is success);
 * {@link #json} sends any other shape as it is; {@link #bytes} sends a file.
 */
public final class Reply {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** state 0 with resInfo (a JsonElement, a Store item, a list, a map, a string, a number, or null). */
    public static Reply ok(Object resInfo) {
        return wrapper(0, "成功", resInfo);
    }

    /** A state other than 0 with a message the app shows. */
    public static Reply fail(int state, String stateInfo) {
        return wrapper(state, stateInfo, null);
    }

    public static Reply wrapper(int state, String stateInfo, Object resInfo) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("stateInfo", stateInfo);
        o.add("resInfo", GSON.toJsonTree(resInfo));
        return json(o);
    }

    public static Reply json(Object any) {
        String text = any instanceof JsonElement ? GSON.toJson((JsonElement) any) : GSON.toJson(any);
        return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] data) {
        return bytes(200, contentType, data);
    }

    /** A file with another status, such as 206 for the part a Range header asked for. */
    public static Reply bytes(int status, String contentType, byte[] data) {
        return new Reply(status, contentType, data);
    }
}
