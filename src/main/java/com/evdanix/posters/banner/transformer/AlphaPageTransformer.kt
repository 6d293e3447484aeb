/*
 * Fades pages linearly with their distance from the centre: with minAlpha 0.5, position 0.5 gives
 * 0.75, and pages more than one page away stay at minAlpha.
 */
package com.evdanix.posters.banner.transformer

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/**
 * Pages beside the current one fade to minAlpha.
 */
class AlphaPageTransformer @JvmOverloads constructor(private val minAlpha: Float = 0.5f) : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.alpha = when {
            position < -1 || position > 1 -> minAlpha
            else -> minAlpha + (1 - minAlpha) * (1 - Math.abs(position))
        }
    }
}
