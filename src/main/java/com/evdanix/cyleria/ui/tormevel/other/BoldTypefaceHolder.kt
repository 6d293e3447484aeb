/*
 * Builds the bold typeface from a bundled font file only on the first read of typeface. Later
 * reads return the same cached result, even when that result is null.
 */
package com.evdanix.cyleria.ui.tormevel.other

import android.graphics.Typeface

import com.evdanix.module_frame.cyleria.TormeVelFrameHelper

object BoldTypefaceHolder {
    private val boldTypefaceLazy = lazy { createTypeface() }

    private fun createTypeface(): Typeface? {
        return TormeVelFrameHelper.getInstance()
            .getFontStyle("assets/fonts/PingFangBold.ttf", "baoxian")
    }

    val typeface: Typeface?
        get() = boldTypefaceLazy.value
}
