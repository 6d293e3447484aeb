/*
 * Builds one tab per page of the ViewPager adapter: a padded frame around a RelativeLayout that
 * holds the page title and a hidden icon. Tabs are styled from currentTab, with the selected title
 * 20sp, bold and dark and the others 15sp and grey. Setting currentTab moves the pager if it is on
 * another page and restyles the tabs; a page change sets currentTab back and scrolls the strip to
 * centre that tab. notifyDataSetChanged rebuilds every tab, so it has to be called again when the
 * adapter's pages change. It also records each title's width at both text sizes.
 */
package com.android.duia.courses.widget.scaleTabLayout

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Pair
import android.util.TypedValue
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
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
    /**
     * Keyed by tab position: first the title width in pixels at 20sp, second at 15sp.
     */
    private val widths = HashMap<Int, Pair<Float, Float>>()

    var currentTab: Int = 0
        set(value) {
            field = value
            // An equal page is skipped, so a value that came from the pager's own onPageSelected
            // does not set the pager again.
            viewPager?.let { if (it.currentItem != value) it.currentItem = value }
            updateTabStyles()
        }

    init {
        isHorizontalScrollBarEnabled = false
        // Stretches the tab container to the scroll view's width when the tabs together are
        // narrower.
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
        // The old tabs are removed before this check, so without a pager or adapter the strip ends
        // up empty.
        val adapter = viewPager?.adapter ?: return
        widths.clear()
        for (i in 0 until adapter.count) {
            val tab = TextView(context)
            // Fixed ids let getTitleView and getIconView find these views again inside each tab.
            tab.id = android.R.id.title
            tab.text = adapter.getPageTitle(i)
            tab.gravity = Gravity.CENTER
            val pad = (12 * resources.displayMetrics.density).toInt()
            val icon = ImageView(context)
            icon.id = android.R.id.icon
            icon.visibility = GONE
            // The tab: a frame holding the tab view (title and icon), whose width a page listener
            // may change between its selected and unselected widths (getHashMap).
            val tabView = RelativeLayout(context)
            tabView.addView(tab, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT).apply { addRule(RelativeLayout.CENTER_IN_PARENT) })
            tabView.addView(icon, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply { addRule(RelativeLayout.CENTER_IN_PARENT) })
            val frame = RelativeLayout(context)
            frame.setPadding(pad, 0, pad, 0)
            frame.addView(tabView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT))
            frame.setOnClickListener {
                // A tap on the selected tab only reports a reselect. Otherwise setting currentTab
                // also moves the pager, whose onPageSelected then scrolls the strip.
                if (currentTab == i) {
                    listener?.onTabReselect(i)
                } else {
                    currentTab = i
                    listener?.onTabSelect(i)
                }
            }
            // Measures with a separate TextView's paint, so changing its size leaves the shown
            // title's paint untouched.
            val paint = TextView(context).paint
            val title = tab.text?.toString() ?: ""
            // Same sizes as updateTabStyles; for example, at a scaled density of 3, 20sp gives a
            // text size of 60px.
            paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, resources.displayMetrics)
            val selectedWidth = paint.measureText(title)
            paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, resources.displayMetrics)
            widths[i] = Pair(selectedWidth, paint.measureText(title))
            tabsContainer.addView(frame, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
        }
        // Syncs the new tabs with the pager's page and applies the selected and unselected styles
        // to them.
        currentTab = viewPager?.currentItem ?: 0
    }

    fun scrollToTab(position: Int, smooth: Boolean) {
        // No tab exists at this position before notifyDataSetChanged has built one, so nothing
        // scrolls.
        val tab = tabsContainer.getChildAt(position) ?: return
        // Centres the tab in the strip: a tab with left 500 and width 100 in a 400-wide strip
        // gives x = 500 - 150 = 350.
        val x = tab.left - (width - tab.width) / 2
        if (smooth) smoothScrollTo(x, 0) else scrollTo(x, 0)
    }

    fun updateTabStyles() {
        for (i in 0 until tabsContainer.childCount) {
            val tab = getTitleView(i)
            val selected = i == currentTab
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (selected) 20f else 15f)
            tab.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            tab.setTextColor(if (selected) Color.parseColor("#13110f") else Color.parseColor("#909399"))
        }
    }

    val tabCount: Int
        get() = tabsContainer.childCount

    /** The tab view of the position (its title and icon), inside the tab's frame. */
    fun getTabView(position: Int): RelativeLayout = (tabsContainer.getChildAt(position) as RelativeLayout).getChildAt(0) as RelativeLayout

    fun getTitleView(position: Int): TextView = getTabView(position).findViewById(android.R.id.title)

    fun getIconView(position: Int): ImageView = getTabView(position).findViewById(android.R.id.icon)

    /** Per position: the tab's width with the selected title size and with the unselected one. */
    fun getHashMap(): HashMap<Int, Pair<Float, Float>> = widths
}
