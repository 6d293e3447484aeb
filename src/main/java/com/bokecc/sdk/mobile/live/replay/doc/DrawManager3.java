/*
 * Feeds whiteboard draw records for document replay into a DocWebView as JSON batches, using one
 * of two sources. After setDrawRequestFinish, showDocDraw sends records from drawDatas (filled by
 * addDrawData) step by step up to the current playback time. Before that, it fetches a per-page
 * snapshot over HTTP with requestSnapShot and caches it in snapData, keyed by docId, recordId and
 * page. loadJs walks a list sorted by time, serialises the records inside a time window into
 * cachedDraws and hands them to the web view in chunks. All state lives in the one instance
 * returned by get(), and setParams must supply "userid" before a snapshot is requested.
 */
package com.bokecc.sdk.mobile.live.replay.doc;

import android.text.TextUtils;
import android.util.Log;

import com.bokecc.sdk.mobile.live.DWHttpRequest;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawData;
import com.bokecc.sdk.mobile.live.util.HttpUtil;
import com.bokecc.sdk.mobile.live.widget.DocWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrawManager3 {
    /**
     * Shared instance, created lazily in get() and set back to null by release(), so the next
     * get() builds a fresh one.
     */
    private static DrawManager3 instance;
    /**
     * Holds a copy of the caller's request parameters; only the "userid" entry is read, when the
     * snapshot query is built.
     */
    private Map<String, String> params = new HashMap<String, String>();
    /**
     * Every record received through addDrawData, kept sorted by ascending time so loadJs can stop
     * at the first record past the current time.
     */
    private List<ReplayDrawData> drawDatas = new LinkedList<ReplayDrawData>();
    /**
     * Set by setDrawRequestFinish; switches showDocDraw from the snapshot path to the step-by-step
     * path over drawDatas.
     */
    private boolean drawRequestFinished;
    /**
     * Playback time of the previous showDocDraw call; a smaller new time is treated as a backward
     * seek.
     */
    private long lastTime;
    /**
     * Highest time already sent on the step-by-step path. It is -1 after a seek or release, so the
     * next call starts from time 0.
     */
    private long loadedUpTo = -1;
    private String docId;
    private int page;
    private String recordId;
    /**
     * Snapshot records for the docId, recordId and page stored above, sorted by time; null or
     * empty forces a new request.
     */
    private List<ReplayDrawData> snapData;
    /**
     * Buffer of JSON objects waiting to be sent; loadJs empties it by swapping in a new array
     * after each send.
     */
    private JSONArray cachedDraws = new JSONArray();

    private DrawManager3() {
    }

    /**
     * Double-checked locking: the outer check avoids locking once the instance exists, and the
     * inner check stops two threads that both saw null from creating two instances.
     */
    public static DrawManager3 get() {
        if (instance == null) {
            synchronized (DrawManager3.class) {
                if (instance == null) {
                    instance = new DrawManager3();
                }
            }
        }
        return instance;
    }

    /**
     * Converts each element of drawArray into a ReplayDrawData, appends the batch to drawDatas and
     * re-sorts the whole list by time, so batches may arrive in any order. If converting an
     * element throws, the exception is caught before addAll, so none of that batch is added.
     */
    public void addDrawData(JSONArray drawArray, int pageWidth, int pageHeight) {
        Log.e("DrawManager3", "addDrawData drawArray = " + drawArray.length());
        try {
            List<ReplayDrawData> list = new ArrayList<>();
            for (int i = 0; i < drawArray.length(); i++) {
                JSONObject data = drawArray.getJSONObject(i);
                ReplayDrawData drawData = new ReplayDrawData(data);
                list.add(drawData);
            }
            // release() sets drawDatas to null, so the list is recreated here before appending.
            if (drawDatas == null) drawDatas = new LinkedList<>();
            drawDatas.addAll(list);
            // Ascending time order; loadJs relies on it to skip early records and to stop at the
            // first late one.
            Collections.sort(drawDatas, new Comparator<ReplayDrawData>() {
                @Override
                public int compare(ReplayDrawData data1, ReplayDrawData data2) {
                    return data1.time - data2.time;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        instance = null;
        drawRequestFinished = false;
        loadedUpTo = -1;
        snapData = null;
        page = 0;
        docId = null;
        recordId = null;
        if (drawDatas != null) drawDatas.clear();
        this.drawDatas = null;
        if (params != null) params.clear();
    }

    /**
     * Marks the full draw list as available and drops the cached snapshot and its keys, so later
     * showDocDraw calls read drawDatas instead of requesting a snapshot.
     */
    public void setDrawRequestFinish() {
        drawRequestFinished = true;
        docId = null;
        recordId = null;
        page = 0;
        snapData = null;
    }

    /**
     * Replaces the stored entries with the entries of the given map; a null map makes putAll
     * throw.
     */
    public void setParams(Map<String, String> params) {
        this.params.clear();
        this.params.putAll(params);
    }

    /**
     * Draws on webView everything due at currentTime. A time earlier than the previous call clears
     * the web view's drawing and resets loadedUpTo, so the whole history up to currentTime is sent
     * again.
     */
    public void showDocDraw(DocWebView webView,
                            String docId,
                            String recordId,
                            long currentTime,
                            int page,
                            int floatPage) {
        if (webView == null) return;

        ELog.e("DrawManager3", "showDocDraw time = " + currentTime + " isDownLoad = " + drawRequestFinished);
        boolean isSeek = false;
        // Example: previous call at 9000, this call at 4000; the drawing is cleared, loadedUpTo
        // becomes -1 and records timed 0 to 4000 are resent.
        if (lastTime > currentTime) {
            webView.clearDrawInfo2();
            isSeek = true;
            loadedUpTo = -1;
        }
        if (drawRequestFinished) {
            //已经完成请求
            try {
                // Incremental mode sends only items with loadedUpTo < time <= currentTime.
                // loadedUpTo is -1 while nothing has been sent yet.
                loadJs(webView, drawDatas, currentTime, loadedUpTo + 1, isSeek);
                // Example: after a call at 5000 sets loadedUpTo to 5000, a call at 8000 passes
                // start 5001 and sends records timed 5001 to 8000.
                loadedUpTo = currentTime;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //判断是否需要请求snapshot接口
            boolean needRequest = TextUtils.isEmpty(this.docId)
                    || !this.docId.equals(docId)
                    || TextUtils.isEmpty(this.recordId)
                    || !this.recordId.equals(recordId)
                    || this.page != page
                    || snapData == null || snapData.size() <= 0;
            // A new snapshot is fetched whenever the document, record or page differs from the
            // cached one or the cache is empty. A failed request leaves an empty list, so the next
            // call retries.
            if (needRequest) {
                this.docId = docId;
                this.recordId = recordId;
                this.page = page;
                // requestSnapShot waits for the HTTP response on the calling thread before
                // anything is drawn.
                snapData = requestSnapShot(docId, page, recordId);
                if (null != snapData) {
                    Log.e("DrawManager3", "请求接口 snapData = " + snapData.size());
                    loadJs(webView, snapData, currentTime, 0, isSeek);
                }
            } else {
                // The snapshot path always passes start 0, so every cached snapshot record up to
                // currentTime is sent again on each call.
                loadJs(webView, snapData, currentTime, 0, isSeek);
            }
        }
        // Stored after either path so the next call can detect a backward seek.
        lastTime = currentTime;
    }

    /**
     * Sends the records of drawList whose time lies between start and time, both inclusive.
     * drawList must be sorted ascending: earlier records are skipped one by one, and the loop
     * stops at the first record later than time.
     */
    private void loadJs(DocWebView webView,
                       List<ReplayDrawData> drawList, long time, long start, boolean isSeek) {
        if (drawList == null) return;
        Log.e("DrawManager3","loadJs time = " + time + "   start = " + start);
        Iterator<ReplayDrawData> iterator = drawList.iterator();
        if (null == cachedDraws) {
            cachedDraws = new JSONArray();
        }
        while (iterator.hasNext()){
            ReplayDrawData replayDrawData = iterator.next();
            long duration = replayDrawData.getTime();
            if (start > duration) continue;
            if(duration > time) break;
            try{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", replayDrawData.getId());
                jsonObject.put("time", replayDrawData.getTime());
                jsonObject.put("data", replayDrawData.getData());
                jsonObject.put("pageNum", replayDrawData.getPageNum());
                jsonObject.put("drawData", replayDrawData.getDrawData());
                cachedDraws.put(jsonObject);
                //超过1000条就直接  发到js里面
                if (cachedDraws.length() >= 1000) {
                    // Example: 2500 matching records give three cacheHistoryDraws calls of 1000,
                    // 1000 and 500 records, the last one from the flush after the loop.
                    webView.cacheHistoryDraws(cachedDraws.toString());
                    cachedDraws = new JSONArray();
                }
            }catch (JSONException e){
                // A record whose fields fail to serialise is skipped; the remaining records are
                // still sent.
                e.printStackTrace();
            }
        }
        //发送缓存到js
        if (cachedDraws.length() > 0) {
            webView.cacheHistoryDraws(cachedDraws.toString());
            cachedDraws = new JSONArray();
        }
        Log.e("DrawManager3","loadJs drawDatas = " + cachedDraws.length());
    }

    /**
     * Builds the snapshot query from userid (from setParams), docid, currentpage and recordid,
     * fetches it and returns the parsed records. A null response or a JSONException yields an
     * empty list, never null.
     */
    private List<ReplayDrawData> requestSnapShot(String docId,
                                      int currentPage,
                                      String recordId) {
        Log.e("DrawManager3", "requestSnapShot docId = " + docId
                + " currentPage = " + currentPage + "  recordId = " + recordId);
        List<ReplayDrawData> data = new ArrayList<>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", this.params.get("userid"));
        params.put("docid", docId);
        params.put("currentpage", String.valueOf(currentPage));
        params.put("recordid", recordId);
        String requestUrl = "https://view.replay-api.example/api/view/replay/v2/draw/snapshot?" + HttpUtil.createQueryString(params);
        ELog.i("Drawmanager3","[-->start<--] request data:" + requestUrl);
        String result = DWHttpRequest.retrieve(requestUrl, 3000);
        if (result == null) {
            ELog.e("Drawmanager3","[-->end<--] request snap draw data failed:" + requestUrl);
        } else {
            ELog.e("Drawmanager3","[-->end<--] request snap draw finished:");
            try {
                data = parseSnapData(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Requires "success" to be true, then reads datas.meta.draw and returns its elements sorted by
     * time. A missing datas, meta or draw key, or success false, is logged and gives an empty
     * list; a missing "success" key or malformed JSON throws JSONException to requestSnapShot.
     */
    private List<ReplayDrawData> parseSnapData(String snapInfo) throws JSONException {
        List<ReplayDrawData> list = new ArrayList<>();
        JSONObject info = new JSONObject(snapInfo);
        boolean success = info.getBoolean("success");
        if (success) {
            JSONObject datas = info.has("datas") ? info.getJSONObject("datas") : null;
            if (datas != null) {
                JSONObject meta = datas.has("meta") ? datas.getJSONObject("meta") : null;
                if (meta != null) {
                    JSONArray draws = meta.has("draw") ? meta.getJSONArray("draw") : null;
                    if (draws != null) {
                        for (int i = 0; i < draws.length(); i++) {
                            JSONObject data = draws.getJSONObject(i);
                            ReplayDrawData drawData = new ReplayDrawData(data);
                            list.add(drawData);
                        }
                        Collections.sort(list, new Comparator<ReplayDrawData>() {
                            @Override
                            public int compare(ReplayDrawData data1, ReplayDrawData data2) {
                                return data1.time - data2.time;
                            }
                        });
                    } else {
                        ELog.e("DrawManager3", "pars snapshotInfo has failed: draws == null? " + (draws == null));
                    }
                } else {
                    ELog.e("DrawManager3", "pars snapshotInfo has failed: meta == null? " + (meta == null));
                }
            } else {
                ELog.e("DrawManager3", "pars snapshotInfo has failed: datas == null? " + (datas == null));
            }
        } else {
            ELog.e("DrawManager3", "parse replay snap data failed . success = false");
        }
        return list;
    }
}
