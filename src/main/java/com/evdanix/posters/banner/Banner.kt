/*
 * Extends the course banner with set-up calls that each return the banner for chaining. All page
 * effects go through one CompositePageTransformer installed on the inner ViewPager2 at
 * construction, so gallery scaling, margins and added transformers stack. The indicator's gravity
 * is remembered and re-applied whenever an indicator is set. setAdapter calls start() only while
 * auto-loop is on.
 */
package com.evdanix.posters.banner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.android.duia.courses.customize.banner.indicator.Indicator
import com.evdanix.posters.banner.config.IndicatorConfig

/**
 * Poster banner: the course banner plus gallery effect, page transformers, indicator placement and
 * an auto-loop switch.
 */
class Banner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    com.android.duia.courses.customize.banner.Banner(context, attrs, defStyleAttr) {

    private val transformers = CompositePageTransformer()
    private var autoLoop = true
    private var indicatorView: android.view.View? = null
    /**
     * Indicator position code, default 1 (centre); it is kept so that it survives a later
     * setIndicator call.
     */
    private var gravity = 1

    init {
        viewPager2.setPageTransformer(transformers)
    }

    fun setIndicator(indicator: Indicator): Banner {
        setIndicator(indicator, true)
        // Re-applies the stored gravity to the new indicator view, so setIndicatorGravity may be
        // called before or after setIndicator.
        indicatorView = indicator.getIndicatorView()
        setIndicatorGravity(gravity)
        return this
    }

    /** left/right: neighbour page widths shown, pageMargin: gap between pages, scale: size of the neighbours. */
    fun setBannerGalleryEffect(leftItemWidth: Int, rightItemWidth: Int, pageMargin: Int, scale: Float): Banner {
        // Each call adds transformers to the composite rather than replacing earlier ones.
        if (pageMargin > 0) transformers.addTransformer(MarginPageTransformer(pageMargin))
        if (scale < 1 && scale > 0) {
            transformers.addTransformer { page, position ->
                val s = scale + (1 - scale) * (1 - Math.min(1f, Math.abs(position)))
                page.scaleY = s
            }
        }
        val inner = viewPager2.getChildAt(0) as? RecyclerView
        // Padding on the pager's inner RecyclerView narrows the current page, and turning off
        // clipToPadding lets the neighbours draw inside that padding.
        inner?.setPadding(leftItemWidth + pageMargin, 0, rightItemWidth + pageMargin, 0)
        inner?.clipToPadding = false
        return this
    }

    fun addPageTransformer(transformer: ViewPager2.PageTransformer): Banner {
        transformers.addTransformer(transformer)
        return this
    }

    fun isAutoLoop(autoLoop: Boolean): Banner {
        this.autoLoop = autoLoop
        // Turning auto-loop off calls stop() at once, and setAdapter then skips start(), so call
        // this before setAdapter to keep a static banner.
        if (!autoLoop) stop()
        return this
    }

    /** 0 left, 1 centre, 2 right (at the bottom). */
    fun setIndicatorGravity(gravity: Int): Banner {
        this.gravity = gravity
        // Without an indicator view or with params that aren't FrameLayout params, only the value
        // is stored.
        val lp = indicatorView?.layoutParams as? FrameLayout.LayoutParams ?: return this
        lp.gravity = Gravity.BOTTOM or when (gravity) {
            0 -> Gravity.START
            2 -> Gravity.END
            else -> Gravity.CENTER_HORIZONTAL
        }
        indicatorView?.layoutParams = lp
        return this
    }

    fun setIndicatorMargins(margins: IndicatorConfig.Margins): Banner {
        // Unlike gravity, margins are not stored: if this is called before setIndicator, they are
        // lost.
        val lp = indicatorView?.layoutParams as? ViewGroup.MarginLayoutParams ?: return this
        lp.setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin)
        indicatorView?.layoutParams = lp
        return this
    }

    override fun setAdapter(adapter: RecyclerView.Adapter<*>?): com.android.duia.courses.customize.banner.Banner {
        super.setAdapter(adapter)
        if (autoLoop) start()
        return this
    }
}
