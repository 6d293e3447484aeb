/*
 * Reports whether an org.json value holds a byte array anywhere inside it. hasBytes hands off to
 * containsBytes, which walks JSONArray elements and JSONObject values depth-first and returns true
 * at the first byte[]. Strings, numbers and other leaves give false. For example,
 * {"a":[1,{"b":byte[]}]} returns true by way of a, then index 1, then b.
 */
package json.scan;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonScanner {

    private static final Logger logger = Logger.getLogger(JsonScanner.class.getName());

    /**
     * The private constructor stops instantiation, so only the static methods are used.
     */
    private JsonScanner() {
    }

    private static boolean containsBytes(Object json) {
        if (json == null) {
            return false;
        }
        if (json instanceof byte[]) {
            return true;
        }
        if (json instanceof JSONArray) {
            JSONArray jArray = (JSONArray) json;
            int size = jArray.length();
            for (int i = 0; i < size; i++) {
                try {
                    // isNull is checked first, so JSONObject.NULL entries become null and end that
                    // branch with false.
                    Object next = jArray.isNull(i) ? null : jArray.get(i);
                    if (containsBytes(next)) {
                        return true;
                    }
                } catch (JSONException e) {
                    // Any JSONException ends the whole scan with false, even when later entries
                    // hold bytes.
                    logger.log(Level.WARNING, "An error occured while retrieving data from JSONArray", e);
                    return false;
                }
            }
        } else if (json instanceof JSONObject) {
            JSONObject jObject = ((JSONObject) json);
            Iterator keys = jObject.keys();
            while (keys.hasNext()) {
                // The cast relies on org.json keys always being strings.
                String key = (String) keys.next();
                try {
                    Object next = jObject.get(key);
                    if (containsBytes(next)) {
                        return true;
                    }
                } catch (JSONException e) {
                    logger.log(Level.WARNING, "An error occured while retrieving data from JSONObject", e);
                    return false;
                }
            }
        }
        // Leaves and empty containers reach this line and give false.
        return false;
    }

    public static boolean hasBytes(Object json) {

        return containsBytes(json);
    }
}
