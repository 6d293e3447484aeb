package com.bokecc.sskt.base.common.network;

import org.json.JSONObject;

/**
 * Stand-in for the interactive-class SDK's request manager (its HTTP layer is not available): only
 * the listener that the SDK's requests implement. {@link com.bokecc.common.http.BaseRequest} calls it.
 */
public class HttpRequestManager {

    /** What a request does with its reply: claim a code, parse the body, and hear the outcome. */
    public interface CCRequestListener {
        boolean onHandleCode(int code, String msg, Object data);

        Object onParserBody(JSONObject data) throws Exception;

        void onRequestSuccess(Object data);

        void onRequestCancel();

        void onRequestFailed(int code, String msg);
    }
}
