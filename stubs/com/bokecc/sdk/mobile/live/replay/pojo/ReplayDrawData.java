// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.replay.pojo): data holder, filled by the SDK; the stand-in SDK sends none.
package com.bokecc.sdk.mobile.live.replay.pojo;

import java.io.Serializable;

import org.json.JSONObject;

/** One whiteboard draw of a replay, read from the draw JSON ("time", "id", "data", "pageNum", "drawData"). */
public class ReplayDrawData implements Serializable {
    private static final long serialVersionUID = 1L;

    public int time;
    private String id;
    private String data;
    private int pageNum;
    private String drawData;

    public ReplayDrawData(JSONObject json) {
        if (json == null) {
            return;
        }
        time = json.optInt("time");
        id = json.optString("id");
        data = json.optString("data");
        pageNum = json.optInt("pageNum");
        drawData = json.optString("drawData");
    }

    public int getTime() { return time; }
    public String getId() { return id; }
    public String getData() { return data; }
    public int getPageNum() { return pageNum; }
    public String getDrawData() { return drawData; }
}
