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

    /** Hands a batch of earlier draws (a JSON array) to the document page; the stand-in page draws nothing. */
    public void cacheHistoryDraws(String drawsJson) {
    }

    /** Frees the page (the document view is gone). */
    public void release() {
        stopLoading();
        destroy();
    }

    public void clearDrawInfo2() {
    }
}
