/*
 * Base for the request classes below: a subclass fills its parameters, calls onGet or onPost with
 * itself as listener, and supplies onParserBody. parserTask reads the reply's result field,
 * records responseCode and responseMessage, and passes a JSON object to that parser. finishTask
 * reads the same two fields to route the parsed object to onRequestSuccess or onRequestFailed. All
 * requests send identical headers.
 */
package com.bokecc.sskt.base.common.network;

import android.content.Context;

import com.bokecc.common.http.BaseRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import util.Logger2;

public class CCBaseRequest<T> extends BaseRequest {

    public final int SUCCESS_OPERATION = 0;

    private String responseCodeKey = "code";
    private String messageKey = "message";
    private String errorMsgKey = "errorMsg";
    private String dataKey = "data";


    protected CCRequestCallback<T> callback;

    /**
     * Starts at -1, so a reply whose parsing never assigns it is routed as a failure.
     */
    protected int responseCode = -1;
    protected String responseMessage = "";
    /**
     * Static, so one value serves every instance; it is sent as the token header and, by
     * SaveGroupRequest, as sessionId.
     */
    protected static String token = "";
    /**
     * Computed once at class initialization and reused as the ClientID header and the did entry.
     */
    private static final String clientId = Logger2.getDeviceId();

    public CCBaseRequest() {
    }
    public CCBaseRequest(Context context, CCRequestCallback<T> callback) {
        super(context);
        this.callback = callback;
    }

    public CCBaseRequest(CCRequestCallback<T> callback) {
        this.callback = callback;
    }

    /**
     * Produces e.g. sv=<version>;pm=<model>;ss=1080*1920;did=<id>; with version and model
     * URL-encoded as UTF-8, and a field whose encoding throws stays empty.
     */
    private String buildPhoneInfo() {
        String systemVersion = "";
        String phoneModel = "";
        try {
            systemVersion = URLEncoder.encode(Logger2.getSystemVersion(),
                    "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            phoneModel = URLEncoder.encode(Logger2.getPhoneModel(),
                    "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String screenSize = Logger2.getScreenWidth() + "*"
                + Logger2.getScreenHeight();
        StringBuilder sb = new StringBuilder();
        sb.append("sv=");
        sb.append(systemVersion);
        sb.append(";");
        sb.append("pm=");
        sb.append(phoneModel);
        sb.append(";");
        sb.append("ss=");
        sb.append(screenSize);
        sb.append(";");
        sb.append("did=");
        sb.append(clientId);
        sb.append(";");
        return sb.toString();
    }


    /**
     * An onHandleCode returning true suppresses both outcomes, and every subclass here returns
     * false. Failure without a listener shows the message as a toast; success without one does
     * nothing.
     */
    @Override
    protected void finishTask(Object obj) {
        if (requestListener != null) {
            if (requestListener.onHandleCode(responseCode, responseMessage, obj)) {
                return;
            }
        }
        if (responseCode != SUCCESS_OPERATION) {
            if (requestListener != null) {
                requestListener.onRequestFailed(responseCode, responseMessage);
            } else {
                Logger2.showToast(responseMessage, false);
            }
        } else {
            if (requestListener != null) {
                requestListener.onRequestSuccess(obj);
            }
        }
    }


    @Override
    protected Map<String, String> getRequestHeaders() {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("version", Logger2.getAppVersion());
        headerMap.put("SDKVersion", "6.7.2");
        headerMap.put("phoneInfo", buildPhoneInfo());
        headerMap.put("token", token);
        headerMap.put("ClientID", clientId);
        headerMap.put("client", "android");
        return headerMap;
    }

    /**
     * A missing result key reads as an empty string, so the reply skips all three branches with
     * responseCode untouched.
     */
    @Override
    protected Object parserTask(String json) throws Exception {
        JSONObject jsonObject = new JSONObject(json);
        String result = jsonObject.optString("result");
        // code and message come from the error object when present, otherwise only error_msg is
        // taken; returning null means no parser runs.
        if (null != result && result.equals("FAIL")) {
            JSONObject jsonObj = jsonObject.optJSONObject("error");
            if (null != jsonObj) {
                responseCode = jsonObj.optInt(responseCodeKey);
                responseMessage = jsonObj.optString(messageKey);
            } else {
                responseMessage = jsonObject.optString("error_msg");
            }
            return null;
        }
        if (null != result && result.equals("error")) {
            responseMessage = jsonObject.optString(errorMsgKey);
            return null;
        }
        // data reaches the parser only when it is an object: {"result":"OK","data":{"a":1}} yields
        // {"a":1}, while null, absent or array data passes the whole reply.
        if (null != result && result.equals("OK")) {
            responseCode = SUCCESS_OPERATION;
            if (!jsonObject.isNull(dataKey)) {
                JSONObject jsonObj = jsonObject.optJSONObject(dataKey);
                if (null != jsonObj) {
                    return requestListener.onParserBody(jsonObj);
                } else {
                    return requestListener.onParserBody(jsonObject);
                }
            } else {
                return requestListener.onParserBody(jsonObject);
            }
        }
        // A subclass parser may set responseCode itself, as ChatHistoryRequest does.
        return requestListener.onParserBody(jsonObject);
    }
}
