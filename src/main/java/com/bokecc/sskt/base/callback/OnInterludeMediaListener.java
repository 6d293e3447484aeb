/*
 * Single callback that delivers interlude data as a JSON object.
 */
package com.bokecc.sskt.base.callback;

import org.json.JSONObject;

public interface OnInterludeMediaListener {
    /**
     * 片花信息回调
     */
    void onInterlude(JSONObject object);
}
