// Stand-in for AgentWeb (com.just.agentweb.WebCreator): the web view and its parent layout.
package com.just.agentweb;

import android.webkit.WebView;
import android.widget.FrameLayout;

public interface WebCreator {
    WebView getWebView();

    FrameLayout getWebParentLayout();
}
