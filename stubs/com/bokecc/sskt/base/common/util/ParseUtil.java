package com.bokecc.sskt.base.common.util;

import com.bokecc.sskt.base.bean.CCInteractBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the interactive-class SDK's parse helper (not available): reads a reply text as a
 * JSON object; a room-join reply gives the (plain) join bean.
 */
public class ParseUtil {

    public static JSONObject getJsonObj(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static CCInteractBean parseLogin(JSONObject json) {
        return new CCInteractBean();
    }
}
