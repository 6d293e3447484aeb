/*
 * Single callback that passes media sync data as a JSON object.
 */
package com.bokecc.sskt.base.callback;

import org.json.JSONObject;

public interface OnMediaSyncListener {
    void OnMediaSync(JSONObject jsonObject);
}
