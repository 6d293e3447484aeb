/*
 * Answers whether a byte array is nested anywhere inside an org.json value. hasBytes is the only
 * public entry, and containsBytes does the recursive work, stopping at the first match.
 */
package json.scan.lite;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonScanner {

    private static final Logger logger = Logger.getLogger(JsonScanner.class.getName());

    /**
     * The private constructor keeps the class static-only.
     */
    private JsonScanner() {
    }

    /**
     * Same depth-first search over org.json arrays and objects as json.scan.JsonScanner. A byte[]
     * anywhere makes the result true.
     */
    private static boolean containsBytes(Object json) {
        // Null values and array entries mapped from JSONObject.NULL end here with false.
        if (json == null) {
            return false;
        }
        // The byte[] test comes before the container tests, so a byte array is accepted at any
        // depth, including the top level.
        if (json instanceof byte[]) {
            return true;
        }
        if (json instanceof JSONArray) {
            JSONArray jArray = (JSONArray) json;
            int size = jArray.length();
            for (int i = 0; i < size; i++) {
                try {
                    // JSONObject.NULL entries are turned into null here rather than passed on, so
                    // they never count as bytes.
                    Object next = jArray.isNull(i) ? null : jArray.get(i);
                    if (containsBytes(next)) {
                        return true;
                    }
                } catch (JSONException e) {
                    // Any JSONException stops the scan and reports false, so a broken entry can
                    // hide bytes stored after it.
                    logger.log(Level.WARNING, "An error occured while retrieving data from JSONArray", e);
                    return false;
                }
            }
        } else if (json instanceof JSONObject) {
            JSONObject jObject = ((JSONObject) json);
            Iterator keys = jObject.keys();
            while (keys.hasNext()) {
                // The cast assumes keys are strings, which org.json keys always are.
                String key = (String) keys.next();
                try {
                    Object next = jObject.get(key);
                    if (containsBytes(next)) {
                        return true;
                    }
                } catch (JSONException e) {
                    // As in the array branch, a failed get stops the scan and returns false even
                    // if other values hold bytes.
                    logger.log(Level.WARNING, "An error occured while retrieving data from JSONObject", e);
                    return false;
                }
            }
        }
        // A bare JSONObject.NULL, strings, numbers, booleans and empty arrays or objects all fall
        // through to this line and give false.
        return false;
    }

    public static boolean hasBytes(Object json) {

        return containsBytes(json);
    }
}
