// Stand-in for the CC live SDK: a plain stand-in that lets the live room run; it plays no video and joins no room.
package com.bokecc.sdk.mobile.live.widget;

import android.content.Context;
import android.webkit.WebView;

public class DocWebView extends WebView {
    public interface DocViewEventListener {
        void docLoadCompleteFailedWithIndex(int docIndex);
    }

    public DocWebView(Context context) {
        super(context);
    }

    public void cacheHistoryDraws(boolean cache) {
    }

    /** Frees the page (the document view is gone). */
    public void release() {
        stopLoading();
        destroy();
    }

    public void clearDrawInfo2() {
    }
}
