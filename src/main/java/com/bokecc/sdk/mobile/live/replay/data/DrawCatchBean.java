/*
 * Holds cached drawing state for a replay: a list of time-segment indexes (DrawTimeBean), draw
 * data for a current and a next segment, the last playback position, and snapshot draw data for
 * one document page fetched over HTTP. requestSnapShot sends the snapshot query, and parseSnapshot
 * turns the reply into time-sorted ReplayDrawData and appends it to the shared snapshot list.
 * isDownLoad and preDateIsLoad compare a time with each indexed segment's end time and dpTime.
 * clear, clearCatch and clearSmapShort each reset a different subset of this state.
 */
package com.bokecc.sdk.mobile.live.replay.data;

import com.bokecc.sdk.mobile.live.DWHttpRequest;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawData;
import com.bokecc.sdk.mobile.live.util.HttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrawCatchBean {

    private static final String TAG = DrawCatchBean.class.getName();

    /**
     * CopyOnWriteArrayList, so the for-each loops below iterate a snapshot and do not throw if the
     * list changes meanwhile; created lazily by getIndexs.
     */
    private CopyOnWriteArrayList<DrawTimeBean> indexs = null;

    /**
     * Current and next segment with their draw lists. setCurrent and setNext keep the caller's
     * list object, so clearCatch, which clears a list before nulling it, also empties that list
     * for the caller.
     */
    private DrawTimeBean currentIndex = null;
    private List<ReplayDrawData> currentCatch = null;

    private DrawTimeBean nextIndex = null;
    private List<ReplayDrawData> nextCatch = null;

    private long lastPosition;

    /**
     * These three start at the same values that clearSmapShort restores; clear leaves them
     * untouched.
     */
    private int currentPageNum = -1;
    private String currentDocId = "";
    private String recordId = "";

    /**
     * Collects every successful parseSnapshot result; only clear and clearSmapShort empty it, so
     * repeated snapshot requests accumulate here.
     */
    private List<ReplayDrawData> snapShortDrawData;

    public DrawCatchBean() {
    }

    private List<ReplayDrawData> parseSnapshot(String snapInfo) throws JSONException {
        List<ReplayDrawData> drawDatas = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(snapInfo);
        // getBoolean throws JSONException when success is absent, and requestSnapShot catches it;
        // an explicit false returns the empty list.
        if (!jsonObject.getBoolean("success")) {
            ELog.e(TAG, "parse replay snap data failed . success = false");
            return drawDatas;
        }
        // A missing datas, meta or draw level logs and returns the empty list without touching the
        // snapshot list.
        JSONObject datasObject = jsonObject.has("datas") ? jsonObject.getJSONObject("datas") : null;
        if (datasObject == null) {
            ELog.e(TAG, "pars snapshotInfo has failed: datas == null? true");
            return drawDatas;
        }
        JSONObject metasObject = datasObject.has("meta") ? datasObject.getJSONObject("meta") : null;
        if (metasObject == null) {
            ELog.e(TAG, "pars snapshotInfo has failed: meta == null? true");
            return drawDatas;
        }
        JSONArray drawData = metasObject.has("draw") ? metasObject.getJSONArray("draw") : null;
        if (drawData == null) {
            ELog.e(TAG, "pars snapshotInfo has failed: draws == null? true");
            return drawDatas;
        }
        for (int i = 0; i < drawData.length(); i++) {
            JSONObject object = drawData.getJSONObject(i);
            ReplayDrawData dpTime = new ReplayDrawData(object);
            drawDatas.add(dpTime);
        }

        // Ascending by time, so times 30, 10, 20 become 10, 20, 30.
        Collections.sort(drawDatas, new Comparator<ReplayDrawData>() {
            @Override
            public int compare(ReplayDrawData o1, ReplayDrawData o2) {
                return o1.time - o2.time;
            }
        });

        // Runs only after the whole array has been parsed and sorted, so a JSONException partway
        // through leaves the snapshot list unchanged.
        getSnapShortDrawData().addAll(drawDatas);

        return drawDatas;
    }

    public void clear() {
        // Resets the caches, indexes, lastPosition and snapshot data, but not the page number, doc
        // id or record id.
        clearCatch();
        if (indexs != null) {
            indexs.clear();
        }
        lastPosition = 0;
        if (this.snapShortDrawData != null) {
            this.snapShortDrawData.clear();
        }
    }

    public void clearCatch() {
        currentIndex = null;
        if (currentCatch != null) {
            currentCatch.clear();
            currentCatch = null;
        }

        nextIndex = null;
        if (nextCatch != null) {
            nextCatch.clear();
            nextCatch = null;
        }

    }


    public void clearDPTime() {
        // Once dpTime is 0, preDateIsLoad returns false for any segment with a positive endTime
        // that ends before the queried time.
        if (getIndexs() == null||getIndexs().size()<=0) {
            return;
        }
        for (DrawTimeBean index : getIndexs()) {
            index.setDpTime(0);
        }
    }

    /**
     * 清除snapshort
     */
    public void clearSmapShort() {
        currentPageNum = -1;
        currentDocId = "";
        if (this.snapShortDrawData != null) {
            this.snapShortDrawData.clear();
        }
        recordId = "";
    }

    public List<ReplayDrawData> getCurrentCatch() {
        // Like getNextCatch, getIndexs and getSnapShortDrawData, this creates an empty list on
        // demand and never returns null, even after clearCatch has nulled the field.
        if (currentCatch == null) {
            currentCatch = new ArrayList<>();
        }
        return currentCatch;
    }

    public String getCurrentDocId() {
        return currentDocId;
    }

    public DrawTimeBean getCurrentIndex() {
        return currentIndex;
    }

    public int getCurrentPageNum() {
        return currentPageNum;
    }

    /**
     * Reads one Java-serialized object and casts it to a list without checking its element types.
     * A missing file, an I/O error or an unknown class prints the stack trace and returns null,
     * and the finally block closes both streams in every case.
     */
    public List<ReplayDrawData> getDataFromFile(String fileName) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(new File(fileName));
            ois = new ObjectInputStream(fis);
            return (List<ReplayDrawData>) ois.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public CopyOnWriteArrayList<DrawTimeBean> getIndexs() {
        if (indexs == null) {
            indexs = new CopyOnWriteArrayList<>();
        }
        return indexs;
    }

    public long getLastPosition() {
        return lastPosition;
    }

    public List<ReplayDrawData> getNextCatch() {
        if (nextCatch == null) {
            nextCatch = new ArrayList<>();
        }
        return nextCatch;
    }

    public DrawTimeBean getNextIndex() {
        return nextIndex;
    }

    public String getRecordId() {
        return recordId;
    }

    public List<ReplayDrawData> getSnapShortDrawData() {
        if (this.snapShortDrawData == null) {
            snapShortDrawData = new ArrayList<>();
        }
        return snapShortDrawData;
    }

    public boolean isDownLoad(long position) {
        // True if any indexed segment ends at or after position. With ends 100 and 200, position
        // 150 gives true and 250 gives false. No indexes gives false.
        if (indexs != null && indexs.size() > 0) {
            for (DrawTimeBean index : indexs) {
                if (index.getEndTime() >= position) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean preDateIsLoad(long time) {
        if (indexs != null && indexs.size() > 0) {
            for (DrawTimeBean index : indexs) {
                // A segment that ends before time while its dpTime is still below its end makes
                // the result false. For example, end 100, dpTime 40 and time 150 give false, while
                // dpTime 100 passes. No indexes gives true.
                if (index.getEndTime() < time && index.getDpTime() < index.getEndTime()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * requestParams must be non-null and should hold userid. Returns an empty list when the
     * request yields null or the reply is not valid JSON. Otherwise it returns the parsed,
     * time-sorted list, which has also been appended to the snapshot list.
     */
    public List<ReplayDrawData> requestSnapShot(String docid, int pagenum, String recordId, Map<String, String> requestParams) {
        List<ReplayDrawData> drawDatas = new CopyOnWriteArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("userid", requestParams.get("userid"));
        params.put("docid", docid);
        params.put("currentpage", String.valueOf(pagenum));
        params.put("recordid", recordId);
        String queryString = HttpUtil.createQueryString(params);
        String snapshotUrl = "https://replay-api.example/api/view/replay/v2/draw/snapshot?" + queryString;
        ELog.i(TAG, "[-->start<--] request data:" + snapshotUrl);
        String result = DWHttpRequest.retrieve(snapshotUrl, 3000);
        if (result == null) {
            ELog.e(TAG, "[-->end<--] request snap draw data failed:" + snapshotUrl);
        } else {
            ELog.e(TAG, "[-->end<--] request snap draw finished:");
            try {
                drawDatas =   parseSnapshot(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return drawDatas;
    }

    public void setCurrent(DrawTimeBean currentIndex, List<ReplayDrawData> drawData) {
        this.currentIndex = currentIndex;
        this.currentCatch = drawData;
    }

    public void setCurrentDocId(String currentDocId) {
        this.currentDocId = currentDocId;
    }

    public void setCurrentPageNum(int currentPageNum) {
        this.currentPageNum = currentPageNum;
    }

    public void setLastPosition(long lastPosition) {
        this.lastPosition = lastPosition;
    }

    public void setNext(DrawTimeBean next, List<ReplayDrawData> drawData) {
        this.nextIndex = next;
        this.nextCatch = drawData;
    }



    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    /**
     * Replaces the list itself; passing null makes the next getSnapShortDrawData call create a
     * fresh ArrayList.
     */
    public void setSnapShortDrawData(LinkedList<ReplayDrawData> snapShortDrawData) {
        this.snapShortDrawData = snapShortDrawData;
    }

}
