/*
 * Bridges page JavaScript to Java: interactiveFun, exposed to scripts by @JavascriptInterface,
 * reads a JSON string holding an integer type and optional nested JSON data, then dispatches to
 * one of two abstract handleJs overloads.
 */
package com.evdanix.tool_core.waplogin;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.util.CommonUtils2;

public abstract class BaseSupportJs {

    @JavascriptInterface
    public String interactiveFun(String jsonString) {
        try {
            JSONObject json = JSON.parseObject(jsonString);
            int type = json.getInteger("type");
            String data = json.getString("data");
            Log.e("SupportJs", type + "-" + data);
            // The single-argument overload runs when data is absent or not a valid string;
            // otherwise data must itself parse as a JSON object.
            if (CommonUtils2.isValidString(data)) {
                JSONObject dataObj = JSON.parseObject(data);
                return handleJs(type, dataObj);
            } else {
                return handleJs(type);
            }

        } catch (Exception e) {
            Log.e("SupportJs", e.getMessage());
        }
        // Malformed JSON or a missing type field throws, so the script gets an empty string back.
        return "";
    }

    protected abstract String handleJs(int type);

    protected abstract String handleJs(int type, JSONObject data);

}
