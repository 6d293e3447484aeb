package com.android.duia.courses.widget.scaleTabLayout

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.listener.OnTabSelectListener

/**
 * Tab strip over a ViewPager whose selected tab is drawn larger and bold; the titles come from the
 * pager adapter. A tap selects the page, a tap on the selected tab is reported as a reselect.
 */
class SlidingScaleTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    HorizontalScrollView(context, attrs, defStyleAttr) {

    private val tabsContainer = LinearLayout(context)
    private var viewPager: ViewPager? = null
    private var listener: OnTabSelectListener? = null

    var currentTab: Int = 0
        set(value) {
            field = value
            viewPager?.let { if (it.currentItem != value) it.currentItem = value }
            updateTabStyles()
        }

    init {
        isHorizontalScrollBarEnabled = false
        isFillViewport = true
        tabsContainer.orientation = LinearLayout.HORIZONTAL
        addView(tabsContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setViewPager(pager: ViewPager) {
        viewPager = pager
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentTab = position
                scrollToTab(position, true)
            }
        })
        notifyDataSetChanged()
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener?) {
        this.listener = listener
    }

    fun notifyDataSetChanged() {
        tabsContainer.removeAllViews()
        val adapter = viewPager?.adapter ?: return
        for (i in 0 until adapter.count) {
            val tab = TextView(context)
            tab.text = adapter.getPageTitle(i)
            tab.gravity = Gravity.CENTER
            val pad = (12 * resources.displayMetrics.density).toInt()
            tab.setPadding(pad, 0, pad, 0)
            tab.setOnClickListener {
                if (currentTab == i) {
                    listener?.onTabReselect(i)
                } else {
                    currentTab = i
                    listener?.onTabSelect(i)
                }
            }
            tabsContainer.addView(tab, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
        }
        currentTab = viewPager?.currentItem ?: 0
    }

    fun scrollToTab(position: Int, smooth: Boolean) {
        val tab = tabsContainer.getChildAt(position) ?: return
        val x = tab.left - (width - tab.width) / 2
        if (smooth) smoothScrollTo(x, 0) else scrollTo(x, 0)
    }

    fun updateTabStyles() {
        for (i in 0 until tabsContainer.childCount) {
            val tab = tabsContainer.getChildAt(i) as TextView
            val selected = i == currentTab
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (selected) 20f else 15f)
            tab.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            tab.setTextColor(if (selected) Color.parseColor("#13110f") else Color.parseColor("#909399"))
        }
    }
}
