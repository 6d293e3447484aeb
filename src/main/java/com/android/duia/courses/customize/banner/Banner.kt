/*
 * Hosts a ViewPager2 that fills the frame and keeps an optional indicator in step with it. Page
 * selections go to the indicator's onPageSelected. setAdapter, setIndicator and whole-data changes
 * of the adapter push the page count and the current page through updateIndicator. start posts a
 * main-thread task that moves one page every loopTime ms and then reposts itself. stop removes
 * that task, and detaching from the window calls stop. The setters return the banner so that calls
 * can be chained.
 */
package com.android.duia.courses.customize.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.android.duia.courses.customize.banner.indicator.Indicator

/**
 * Paged banner: a ViewPager2 with an optional indicator that follows the current page, and an
 * automatic turn every few seconds once started.
 */
open class Banner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    val viewPager2 = ViewPager2(context)
    private var indicator: Indicator? = null
    private var adapter: RecyclerView.Adapter<*>? = null
    private var loopTime = 3000L
    private val handler = Handler(Looper.getMainLooper())
    private val loopTask = object : Runnable {
        override fun run() {
            val count = adapter?.itemCount ?: 0
            // With zero or one page there is nowhere to turn to, but the task still reposts below,
            // so pages start turning once more data arrives.
            if (count > 1) {
                // The modulo wraps to the first page: with 4 pages, page 3 goes to 0.
                viewPager2.currentItem = (viewPager2.currentItem + 1) % count
            }
            handler.postDelayed(this, loopTime)
        }
    }
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            updateIndicator()
        }
    }

    init {
        addView(viewPager2, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                indicator?.onPageSelected(position)
            }
        })
    }

    fun setIndicator(indicator: Indicator, attachToBanner: Boolean): Banner {
        this.indicator = indicator
        indicator.getIndicatorConfig().attachToBanner = attachToBanner
        if (attachToBanner) {
            val view = indicator.getIndicatorView()
            (view.parent as? ViewGroup)?.removeView(view)
            addView(view)
        }
        updateIndicator()
        return this
    }

    open fun setAdapter(adapter: RecyclerView.Adapter<*>?): Banner {
        // The old adapter is unregistered first, so its later data changes no longer update this
        // banner's indicator.
        this.adapter?.unregisterAdapterDataObserver(dataObserver)
        this.adapter = adapter
        adapter?.registerAdapterDataObserver(dataObserver)
        viewPager2.adapter = adapter
        updateIndicator()
        return this
    }

    fun getAdapter(): RecyclerView.Adapter<*>? = adapter

    fun setCurrentItem(item: Int): Banner {
        viewPager2.currentItem = item
        return this
    }

    fun getCurrentItem(): Int = viewPager2.currentItem

    fun start(): Banner {
        // Removing any pending task first keeps repeated start calls from queueing two loop tasks,
        // which would turn pages twice per interval.
        stop()
        handler.postDelayed(loopTask, loopTime)
        return this
    }

    fun stop(): Banner {
        handler.removeCallbacks(loopTask)
        return this
    }

    private fun updateIndicator() {
        indicator?.onPageChanged(adapter?.itemCount ?: 0, viewPager2.currentItem)
    }

    override fun onDetachedFromWindow() {
        // Removes the pending task so the main-thread handler no longer holds the detached banner
        // or keeps turning its pages.
        stop()
        super.onDetachedFromWindow()
    }
}
