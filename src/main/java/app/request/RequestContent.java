package app.request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializes to {"attach": ..., "fieldData": {...}}. Every value except a JSONArray or a List
 * becomes a string; a List becomes an array of strings.
 */
public class RequestContent {
    public Map<String, Object> fieldData;
    /**
     * This default is sent unless it is reassigned.
     */
    public String attach = "test";
    public RequestContent() {
        fieldData = new HashMap<>();

    }
    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONObject fieldsObj = new JSONObject();
        // Iteration follows HashMap order, but since the output is a JSON object the order does
        // not matter.
        for(Map.Entry<String, Object> entry : fieldData.entrySet()) {
            String key = entry.getKey();
            Object object = entry.getValue();
            // A null value is sent as an empty string so the key is never dropped.
            if(object == null) object = "";
            Object val;
            if(!(object instanceof String)) {
                if(object instanceof List) {
                    List list = (List) object;
                    // Each element is sent as its toString text in an array; a null element is sent
                    // as an empty string, and an empty list sends an empty array.
                    JSONArray array = new JSONArray();
                    for(Object child : list) {
                        array.put(child == null ? "" : child.toString());
                    }
                    val = array;
                }else if(object instanceof JSONArray){
                    // JSONArray 原样放入
                    val = object;
                }else {
                    // Numbers and other objects are sent as their toString text, for example 5
                    // becomes "5".
                    val = object.toString();
                }
            } else {
                val = object.toString();
            }
            fieldsObj.put(key, val);
        }

        jsonObject.put("attach", attach);
        jsonObject.put("fieldData", fieldsObj);
        return jsonObject;
    }

    public void putField(String k, Object v) {
        // A repeated key replaces the earlier value.
        fieldData.put(k, v);
    }
}
