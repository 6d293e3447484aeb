package com.android.duia.courses.customize.banner.config

import android.graphics.Color

/**
 * Settings and state of a banner indicator: how many pages, which is current, and how the dots look.
 */
class IndicatorConfig {
    var indicatorSize = 0
    var currentPosition = 0
    var normalColor = Color.parseColor("#88ffffff")
    var selectedColor = Color.parseColor("#ffffff")
    var normalWidth = 10f
    var selectedWidth = 20f
    var height = 6
    var indicatorSpace = 8f
    var radius = 3
    var attachToBanner = true
    var margins: Margins? = null

    class Margins(var leftMargin: Int, var topMargin: Int, var rightMargin: Int, var bottomMargin: Int) {
        constructor() : this(0, 0, 0, 0)
    }
}
