/*
 * Implements Indicator as a View that returns itself and its own IndicatorConfig, and stores each
 * page update in that config for subclasses to draw. A change of page count calls requestLayout,
 * because the number of dots can change the view's size. A newly selected page only calls
 * invalidate to redraw.
 */
package com.android.duia.courses.customize.banner.indicator

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.android.duia.courses.customize.banner.config.IndicatorConfig

/**
 * Base of the banner indicators: keeps the config and a paint; subclasses draw the dots.
 */
open class BaseIndicator @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr), Indicator {

    @JvmField
    protected var config = IndicatorConfig()

    @JvmField
    protected var mPaint = Paint().apply {
        isAntiAlias = true
        // config is declared above, so it is already set when this initializer reads its normal
        // color.
        color = config.normalColor
    }

    override fun getIndicatorView(): View = this

    override fun getIndicatorConfig(): IndicatorConfig = config

    override fun onPageChanged(count: Int, currentPosition: Int) {
        config.indicatorSize = count
        config.currentPosition = currentPosition
        requestLayout()
    }

    override fun onPageSelected(position: Int) {
        config.currentPosition = position
        invalidate()
    }
}
