// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.replay): a plain stand-in that lets the replay run; it draws nothing on the document.
package com.bokecc.sdk.mobile.live.replay.doc;

import com.bokecc.sdk.mobile.live.widget.DocWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/** The SDK's store of a replay's draws: it keeps what it is given; the stand-in document page draws nothing. */
public class DrawManager2 {
    private static final DrawManager2 INSTANCE = new DrawManager2();

    private final Map<String, String> params = new HashMap<>();
    private JSONArray draws = new JSONArray();
    private boolean requestFinished;

    public static DrawManager2 get() {
        return INSTANCE;
    }

    public synchronized void release() {
        params.clear();
        draws = new JSONArray();
        requestFinished = false;
    }

    public synchronized void setParams(Map<String, String> params) {
        this.params.clear();
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public synchronized void addDrawData(JSONArray drawArray, int start, int end) {
        if (drawArray == null) {
            return;
        }
        for (int i = 0; i < drawArray.length(); i++) {
            draws.put(drawArray.opt(i));
        }
    }

    public synchronized void setDrawRequestFinish() {
        requestFinished = true;
    }

    public synchronized void downLoadFail(int start, int end) {
        requestFinished = true;
    }

    public void showDocDraw(DocWebView webView, String docId, String pageId, long position, int pageNum, int time) {
    }
}
