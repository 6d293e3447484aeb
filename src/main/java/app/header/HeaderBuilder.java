/*
 * Builds the headers for the Telecom pre-auth requests. Each call returns a new map with a
 * form-encoded content type and a user agent.
 */
package app.header;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers of the China Telecom pre-auth requests.
 */
public class HeaderBuilder {

    public static Map<String, String> build(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        // The user agent reads, for example, "Android/<release> <model> <package>".
        headers.put("User-Agent", "Android/" + Build.VERSION.RELEASE + " " + Build.MODEL + " " + context.getPackageName());
        return headers;
    }
}
