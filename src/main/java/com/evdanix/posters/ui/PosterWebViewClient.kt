/*
 * Keeps every navigation inside the same WebView. The request overload passes the URL to the
 * String overload, which calls loadUrl only when CommonUtils2.isValidString accepts it. Both
 * overloads always return true.
 */
package com.evdanix.posters.ui

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.util.CommonUtils2
import com.just.agentweb.WebViewClient

class PosterWebViewClient : WebViewClient() {
    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // A request with no URL is swallowed without loading anything.
        return if (null == request.url) {
            true
        } else {
            val url = request.url.toString()
            if (CommonUtils2.isValidString(url)) {
                shouldOverrideUrlLoading(view, url)
            }
            true
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, uri: String): Boolean {
        if (!CommonUtils2.isValidString(uri)) {
            return true
        }

        view.loadUrl(uri)
        return true
    }
}
