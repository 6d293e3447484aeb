package com.evdanix.posters.banner.config

/**
 * Indicator settings of the poster banner; Margins places the indicator inside the banner.
 */
object IndicatorConfig {
    class Margins(var leftMargin: Int, var topMargin: Int, var rightMargin: Int, var bottomMargin: Int)
}
