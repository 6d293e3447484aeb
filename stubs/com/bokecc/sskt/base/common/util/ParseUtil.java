package com.bokecc.sskt.base.common.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the interactive-class SDK's parse helper (not available): reads a reply text as a
 * JSON object.
 */
public class ParseUtil {

    public static JSONObject getJsonObj(String json) throws JSONException {
        return new JSONObject(json);
    }
}
