/*
 * Downloads replay drawing data in time ranges and hands each range's draw array to the shared
 * DrawManager2 instance. setReplayParams and setDrawSuggestInfo must run before requestDraw, which
 * clears the local draw directory and requests the first range. Each successful response then
 * requests the next range from the response handler, so ranges are fetched one after another on a
 * single worker until the video duration is covered. A failed range is retried a limited number of
 * times before DrawManager2 is told the download failed, and release shuts the worker down.
 */
package com.bokecc.sdk.mobile.live.replay.data;

import android.os.Environment;
import android.util.Log;

import com.bokecc.sdk.mobile.live.DWHttpRequest;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.replay.doc.DrawManager2;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageChange;
import com.bokecc.sdk.mobile.live.util.HttpUtil;
import com.bokecc.sdk.mobile.live.widget.DocView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplayDrawHandler2 extends ReplayDrawBase implements ReplayDrawInterface {
    private Map<String, String> params;
    /**
     * Failure count per key, used by retryRequest and emptied by setReplayParams.
     */
    private HashMap<String, Integer> retryCounts = new HashMap<>();
    /**
     * Start and end of the range being fetched: requestDraw resets them and handleDrawResponse
     * advances them.
     */
    private int segmentIndex = 0;
    private int interval;
    private int segmentEnd = 0;
    private int videoDuration;
    private boolean isRequestOnce;
    /**
     * One thread, so tasks run in submission order: the directory cleanup from requestDraw
     * finishes before the first range request, and ranges never overlap. release sets this to
     * null, so requestDraw and requestDrawRange can only be used before release.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);

    public ReplayDrawHandler2() {
    }

    private void requestDrawRange(final int start, final int end) {
        if (params == null) {
            ELog.e(ReplayDrawHandler2.class.getSimpleName(), "params is null, not request drawInfo");
            return;
        }
        ELog.e(ReplayDrawHandler.class, "request draw, start = " + start + " end = " + end);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                ELog.e(ReplayDrawHandler.class, "submit request draw, start = " + start + " end = " + end);
                Map<String, String> drawParams;
                // Copies params under the lock that release holds while clearing them, then adds
                // the range bounds to the copy so the stored map stays unchanged.
                synchronized (ReplayDrawHandler2.this) {
                    drawParams = new HashMap<>(params);
                }
                drawParams.put("starttime", String.valueOf(start));
                drawParams.put("endtime", String.valueOf(end));
                String queryString = HttpUtil.createQueryString(drawParams);
                String url = "https://replay-api.example/api/view/replay/v2/draw/range?" + queryString;
                Log.e(ReplayDrawHandler2.class.getSimpleName(), "queryString = " + url);
                String result = DWHttpRequest.retrieve(url, 3000);
                // A null result goes to retryRequest, keyed by this URL.
                if (result == null) {
                    retryRequest(url, start, end);
                } else {
                    handleDrawResponse(result, start, end);
                }
            }
        });
    }

    @Override
    public void release() {
        // Clears the map object that setReplayParams stored, which is the caller's own map.
        synchronized (this) {
            if (params != null) {
                params.clear();
            }
        }
        if (executor != null) {
            // shutdown still runs tasks already submitted but accepts no new ones.
            executor.shutdown();
            executor = null;
        }
        DrawManager2.get().release();
    }

    private void retryRequest(String key, int start, int end) {
        ELog.e(ReplayDrawHandler.class, "request draw failed, start = " + start + " end = " + end);
        // The first four failures store 1 to 4 and re-request; the fifth sees 4 > 3 and calls
        // downLoadFail, so a key gets five tries. The key is the URL after a null result but the
        // response text after a success=false reply.
        final Integer count = retryCounts.get(key);
        if (count != null && count.intValue() > 3) { // check retry max count
            if (count.intValue() > 3) {
                // too many retries, handle with loading failed
                DrawManager2.get().downLoadFail(start, end);
            }
        } else {
            int value = (count == null ? 1 : count.intValue() + 1);
            retryCounts.put(key, value);
            requestDrawRange(start, end);
        }
    }

    @Override
    public void requestDraw() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Deletes the files directly inside the draw folder under the external downloads
                // directory; File.delete does not remove non-empty subdirectories.
                String fileDir = DWLiveEngine.getInstance().getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + "draw";
                File root = new File(fileDir);
                if (root.getAbsoluteFile().exists()) {
                    File[] list = root.listFiles();
                    if (list != null && list.length > 0)
                        for (int i = 0; i < list.length; i++) {
                            list[i].delete();
                        }
                }
            }
        });

        ELog.i(ReplayDrawHandler2.class.getSimpleName(), "requestDraw isRequestOnce");

        // The cleanup task has already been submitted even when params is null and no range gets
        // requested.
        if (params == null) {
            ELog.e(ReplayDrawHandler2.class.getSimpleName(), "requestDraw():" + "params is null, not request drawInfo");
            return;
        }
        ELog.i(ReplayDrawHandler2.class.getSimpleName(), "[-->start<--] request draw data.");

        segmentIndex = 0;
        // The whole video in one range when isRequestOnce, otherwise the first interval, e.g. 0 to
        // 250 for duration 1000 split four ways.
        segmentEnd = isRequestOnce ? videoDuration : interval;
        requestDrawRange(segmentIndex, segmentEnd);
    }

    @Override
    public void setDrawSuggestInfo(int videoDuration, int rangeOfTotal) {
        this.videoDuration = videoDuration;
        // A rangeOfTotal of 1 or less, including 0, selects a single request and skips the
        // division; interval then keeps its previous value. Otherwise interval is the integer
        // quotient, e.g. 1000 / 3 = 333.
        this.isRequestOnce = rangeOfTotal <= 1;

        if (!isRequestOnce) {
            interval = videoDuration / rangeOfTotal;
        }
        ELog.e(ReplayDrawHandler2.class.getSimpleName(), "setDrawSuggestInfo():"
                + "videoDuration=" + videoDuration
                + " interval=" + interval
                + " isRequestOnce = " + isRequestOnce);
    }

    @Override
    public void setReplayParams(Map<String, String> params) {
        this.params = params;
        // New params reset the retry counts and DrawManager2 state before DrawManager2 receives
        // them.
        retryCounts.clear();
        DrawManager2.get().release();
        DrawManager2.get().setParams(params);
    }

    @Override
    public void showDocDraw(DocView mDocView, long position, ReplayPageChange data, String pageid) {
        // A null view only logs and null page data does nothing. Otherwise DrawManager2 draws on
        // the view's web view using the page's encrypted doc id, page number and time, plus pageid
        // and position.
        if (mDocView == null) {
            ELog.e(ReplayDrawHandler2.class.getSimpleName(), "showDocDraw");
            return;
        }
        if (data != null) {
            DrawManager2.get().showDocDraw(mDocView.getWebView(), data.getEncryptDocId(), pageid, position, data.getPageNum(), data.getTime());
        }
    }


    private void handleDrawResponse(String result, final int start, final int end) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            // An explicit false retries the range; a missing success key throws and lands in the
            // catch below.
            if (!jsonObject.getBoolean("success")) {
                Log.e(ReplayDrawHandler2.class.getSimpleName(), "onRequestSuccess result = " + result);
                retryRequest(result, start, end);
                return;
            }

            JSONObject dataObject = jsonObject.has("datas") ? jsonObject.getJSONObject("datas") : null;
            // A missing datas or meta returns without retrying or calling setDrawRequestFinish,
            // which ends the chain of range requests.
            if (dataObject == null) {
                return;
            }
            JSONObject meta = dataObject.has("meta") ? dataObject.getJSONObject("meta") : null;
            if (meta != null) {
                // getJSONArray throws JSONException when draw is absent or not an array, which
                // reaches the catch and reports downLoadFail.
                JSONArray draws = meta.getJSONArray("draw");
                if (draws == null) {
                    return;
                }
                if (isRequestOnce) {
                    DrawManager2.get().addDrawData(draws, start, end);
                    segmentIndex = videoDuration;
                    DrawManager2.get().setDrawRequestFinish();
                } else {
                    DrawManager2.get().addDrawData(draws, start, end);
                    // The next range starts one past the last end and spans interval more, capped
                    // at videoDuration. With 1000 and 250 the ranges are 0-250, 251-501, 502-752
                    // and 753-1000; then 1001 reaches the duration and setDrawRequestFinish is
                    // called.
                    segmentIndex = segmentEnd + 1;
                    if (segmentIndex < videoDuration) {
                        segmentEnd = segmentIndex + interval;
                        if (segmentEnd > videoDuration) segmentEnd = videoDuration;
                        requestDrawRange(segmentIndex, segmentEnd);
                    } else {
                        DrawManager2.get().setDrawRequestFinish();
                    }
                }
            }

        } catch (JSONException ex) {
            // Malformed JSON is reported as a failed range with no retry.
            ex.printStackTrace();
            ELog.e(ReplayDrawHandler.class, "parseDrawingInfo has JSONException");
            DrawManager2.get().downLoadFail(start, end);
        }
    }


}
