/*
 * A WebView that forwards each scroll change to an optional listener and also reports reaching the
 * top or bottom of the page.
 */
package com.evdanix.posters.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * WebView that reports its scrolling: every scroll position, reaching the top and reaching the end.
 */
class PosterWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    WebView(context, attrs, defStyleAttr) {

    interface OnScrollChangeListener {
        fun onScroll(x: Int, y: Int)
        fun onPageTop(l: Int, t: Int, oldl: Int, oldt: Int)
        fun onPageEnd(l: Int, t: Int, oldl: Int, oldt: Int)
    }

    private var mOnScrollChangeListener: OnScrollChangeListener? = null

    fun setMOnScrollChangeListener(listener: OnScrollChangeListener?) {
        mOnScrollChangeListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        val listener = mOnScrollChangeListener ?: return
        listener.onScroll(l, t)
        // contentHeight is in CSS pixels; multiplying it by scale gives view pixels, comparable
        // with height and t.
        val contentHeight = (contentHeight * scale).toInt()
        if (t == 0) {
            listener.onPageTop(l, t, oldl, oldt)
        } else if (contentHeight - (height + t) <= 1) {
            listener.onPageEnd(l, t, oldl, oldt)
        }
    }
}
