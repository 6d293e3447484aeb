// Stand-in for the Gensee live/replay SDK (com.gensee): a plain stand-in that lets the code run; it joins no room and plays no video.
package com.gensee.net;

import org.json.JSONArray;
import org.json.JSONObject;

/** JSON helpers that answer null / 0 / false instead of throwing. */
public class AbsHandler {
    public static JSONObject converToJson(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getJsonInt(JSONObject o, String name) {
        return o == null ? 0 : o.optInt(name, 0);
    }

    public static long getJsonLong(JSONObject o, String name) {
        return o == null ? 0L : o.optLong(name, 0L);
    }

    public static boolean getJsonBool(JSONObject o, String name) {
        return o != null && o.optBoolean(name, false);
    }

    public static String getJsonString(JSONObject o, String name) {
        return o == null ? "" : o.optString(name, "");
    }

    public static JSONObject getJSONObj(JSONObject o, String name) {
        return o == null ? null : o.optJSONObject(name);
    }

    public static JSONObject getJSONObj(JSONArray a, int index) {
        return a == null ? null : a.optJSONObject(index);
    }

    public static JSONArray getArray(JSONObject o, String name) {
        return o == null ? null : o.optJSONArray(name);
    }
}
