/*
 * Document sync listener overloaded on payload type: a JSON array holds the file list, and a JSON
 * object holds history data.
 */
package com.bokecc.sskt.base.callback;

import org.json.JSONArray;
import org.json.JSONObject;

public interface OnDocSyncMessageListener {
    //PPT文件列表
    void OnDocSyncMessageReceived(JSONArray data);
    //PPT文件历史数据相关 --- pptHistory
    //Doc历史等信息等 --- docHistory
    void OnDocSyncMessageReceived(JSONObject data);
}
