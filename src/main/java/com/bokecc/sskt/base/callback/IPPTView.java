/*
 * Document view contract of background setters and history restores; most of these take JSON
 * supplied by the caller.
 */
package com.bokecc.sskt.base.callback;

import org.json.JSONObject;

public interface IPPTView {

    void setDocBackground();
    void setNOPPTDocBackground();
    void setPPTDocBackground(JSONObject value);
    void setDocHistory(JSONObject value);
    void setPPTHistory(JSONObject value);
    void setPPTBackground(JSONObject value, boolean multi);
}
