// Stand-in for the interactive-class SDK's document library (com.bokecc.ccdocview): the web page
// that shows a document of the board. The library is not available; the stand-in is a plain
// WebView that keeps what it is given (trigger/scroll switches, the page data, its listeners) and
// reports load states to its load listener; it draws no document.
package com.bokecc.ccdocview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONObject;

public class DocWebView extends WebView {

    /** The page was scrolled. */
    public interface DocWebViewScrollListener {
        void onScroll();
    }

    /** Load state of the page: 1 loading, 2 complete, 3-7 the error kinds; current and total page. */
    public interface DocWebViewLoadListener {
        void onLoadState(int status, int curPage, int totalPage);
    }

    private boolean tiggerEvent;
    private boolean canScroll;
    private boolean pageChangeComplete = true;
    private JSONObject docHistory;
    private JSONObject lastPageChange;
    private DocWebViewLoadListener loadListener;
    private DocWebViewScrollListener scrollListener;
    private WaitingDataListener waitingDataListener;
    private DocDataTriggerListener docDataTriggerListener;

    public DocWebView(Context context) {
        super(context);
    }

    public DocWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTiggerEvent(boolean tiggerEvent) {
        this.tiggerEvent = tiggerEvent;
    }

    public boolean isTiggerEvent() {
        return tiggerEvent;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setOnDpListner(DocWebViewLoadListener listener) {
        this.loadListener = listener;
    }

    public void setScrollListener(DocWebViewScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setWaitingDataListener(WaitingDataListener listener) {
        this.waitingDataListener = listener;
    }

    public void setDocDataTriggerListener(DocDataTriggerListener listener) {
        this.docDataTriggerListener = listener;
    }

    /** The page data of a document page (from the history). */
    public void setDocHistory(JSONObject value) {
        this.docHistory = value;
        pageLoaded(value);
    }

    /** A page change ({"action":"page_change","value":{...}}); the thumbnail flag is kept by the caller. */
    public void sendPageChange(JSONObject pageChange, boolean thumbnailFlag) {
        this.lastPageChange = pageChange;
        pageLoaded(pageChange == null ? null : pageChange.optJSONObject("value"));
    }

    public void setPageChangeComplete(boolean complete) {
        this.pageChangeComplete = complete;
    }

    public boolean isPageChangeComplete() {
        return pageChangeComplete;
    }

    /** The page picture could not be loaded: load state 4 (image error). */
    public void onPicLoadFailed() {
        if (loadListener != null) {
            loadListener.onLoadState(4, 0, 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll();
        }
    }

    private void pageLoaded(JSONObject value) {
        pageChangeComplete = true;
        if (loadListener != null && value != null) {
            loadListener.onLoadState(2, value.optInt("page"), value.optInt("totalPage"));
        }
    }
}
