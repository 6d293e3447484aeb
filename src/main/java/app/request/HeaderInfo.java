package app.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request header of the carrier requests: the name of the API called. Serializes to
 * {"apiName": ...}.
 */
public class HeaderInfo {
    private String apiName;

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getApiName() {
        return apiName;
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("apiName", apiName);
        return jsonObject;
    }
}
