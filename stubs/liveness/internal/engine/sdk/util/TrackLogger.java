// Stand-in for the liveness SDK's event log: keeps the pages' events in memory (sent nowhere).
package liveness.internal.engine.sdk.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackLogger {
    private static JSONArray events = new JSONArray();

    public static synchronized void addEvent(JSONObject event) {
        if (event != null) {
            events.put(event);
        }
    }

    public static void track(JSONObject event) {
        addEvent(event);
    }

    public static synchronized String getEvents() {
        return events.toString();
    }

    public static String getCachedEvents() {
        return getEvents();
    }

    public static String getLogs() {
        return getEvents();
    }

    public static synchronized void clearEvents() {
        events = new JSONArray();
    }

    public static void clearLogs() {
        clearEvents();
    }
}
