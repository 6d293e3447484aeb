package com.android.duia.courses.customize.banner.indicator

import android.view.View
import com.android.duia.courses.customize.banner.config.IndicatorConfig

/**
 * What a banner needs from its indicator: the view, its settings, and the page changes.
 */
interface Indicator {
    fun getIndicatorView(): View
    fun getIndicatorConfig(): IndicatorConfig
    fun onPageChanged(count: Int, currentPosition: Int)
    fun onPageSelected(position: Int)
}
