package app.auth;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Iterator;

import app.info.ApiParams;
import app.info.ConfigInfo;
import app.info.KeyValueInfo;

/**
 * Reads the one-tap login config that the SDK's config server sends: the login ways ("sdkConfig",
 * "CM way,CT way"), the per-carrier request parameters ("apiParams", keyed by carrier code) and the
 * carrier credentials of this app ("carriers", keyed by the SIM's MCC+MNC).
 */
public class OperatorConfigs {

    private static volatile JSONObject current;

    static void load(String body) {
        if (TextUtils.isEmpty(body)) {
            return;
        }
        try {
            current = new JSONObject(body);
        } catch (Exception ignored) {
        }
    }

    public static void saveConfig(Context context, String body, ApiParams apiParams) {
        load(body);
        SimInfo.getInstance(context).saveConfig(body);
    }

    /** "a,b" as the key a and the value b; null for an empty or malformed text. */
    public static KeyValueInfo parse(String text) {
        if (TextUtils.isEmpty(text) || !text.contains(",")) {
            return null;
        }
        String[] parts = text.split(",", 2);
        return new KeyValueInfo(parts[0].trim(), parts[1].trim());
    }

    /** The request parameters of the carriers, null while there is no config. */
    public static ApiParams getApiParams(String simOperator) {
        JSONObject config = current;
        JSONObject all = config == null ? null : config.optJSONObject("apiParams");
        if (all == null) {
            return null;
        }
        ApiParams params = new ApiParams();
        Iterator<String> keys = all.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject values = all.optJSONObject(key);
            if (values != null) {
                try {
                    params.putCarrier(Integer.parseInt(key), values);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return params;
    }

    /** This app's credentials for the carrier of the SIM, null when none is configured. */
    public static ConfigInfo getConfigInfo(String simKey) {
        JSONObject config = current;
        JSONObject carriers = config == null ? null : config.optJSONObject("carriers");
        if (carriers == null || TextUtils.isEmpty(simKey)) {
            return null;
        }
        for (Iterator<String> keys = carriers.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (simKey.startsWith(key)) {
                return toConfig(carriers.optJSONObject(key));
            }
        }
        return null;
    }

    /** A credentials object {"appId", "appKey", "appSecret", "token"}; null for an empty text. */
    public static ConfigInfo parseConfig(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return toConfig(new JSONObject(text));
        } catch (Exception e) {
            return null;
        }
    }

    private static ConfigInfo toConfig(JSONObject o) {
        if (o == null || TextUtils.isEmpty(o.optString("appId"))) {
            return null;
        }
        return new ConfigInfo(o.optString("appId"), o.optString("appKey"), o.optString("appSecret"), o.optString("token"));
    }
}
