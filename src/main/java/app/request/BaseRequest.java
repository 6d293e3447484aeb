/*
 * Pairs a header object with a content object, both created in the constructor. Subclasses fill
 * content through putContentField, and toJsonString serializes both together.
 */
package app.request;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest {
    public BaseRequest() {
        headerInfo = new HeaderInfo();
        content = new RequestContent();
    }
    public RequestContent content;
    public HeaderInfo headerInfo;
    public RequestContent getContent() {
        return content;
    }
    public void putContentField(String k, Object v) {
        getContent().putField(k, v);
    }
    public HeaderInfo getHeaderInfo() {
        return headerInfo;
    }

    /**
     * Builds {"headerInfos": ..., "content": ...} fresh on each call, so fields set after an
     * earlier call appear in the next one.
     */
    public String toJsonString() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("headerInfos", getHeaderInfo().toJsonObject());
        jsonObject.put("content", getContent().toJsonObject());
        return jsonObject.toString();
    }
}
