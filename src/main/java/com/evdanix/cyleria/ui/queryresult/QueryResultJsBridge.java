/*
 * Lets page JavaScript call setShareImgState and forwards the integer to the QueryResultView
 * passed in; with a null view the call does nothing.
 */
package com.evdanix.cyleria.ui.queryresult;

import android.webkit.JavascriptInterface;

public class QueryResultJsBridge {
    QueryResultView iQueryResultView;
    public  QueryResultJsBridge(QueryResultView iQueryResultView) {
        this.iQueryResultView = iQueryResultView;
    }

    /**
     * WebView calls this on its own thread, not the UI thread.
     */
    @JavascriptInterface
    public void setShareImgState(int shareImgState){
        if (iQueryResultView!=null) {
            iQueryResultView.onShareImgState(shareImgState);
        }
    }
}
