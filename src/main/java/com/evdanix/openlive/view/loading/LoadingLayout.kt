package com.evdanix.openlive.view.loading

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * The open-live list's state view: loading, no data, no network or a failed load, one at a time;
 * removeCurrentView clears it. A tap on the layout is the page's retry.
 */
class LoadingLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var current: View? = null

    fun showLoading() = show(ProgressBar(context))

    fun showNoData() = show(text("暂无直播"))

    fun showNoNetwork() = show(text("网络不给力，点击重试"))

    fun showLoadFailed() = show(text("加载失败，点击重试"))

    fun removeCurrentView() {
        current?.let { removeView(it) }
        current = null
    }

    private fun text(message: String) = TextView(context).apply {
        text = message
        gravity = Gravity.CENTER
    }

    private fun show(view: View) {
        removeCurrentView()
        current = view
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
