package com.evdanix.qbank.view.calculator

/**
 * Settings of the answer screen's calculator dialog: whether the keys take input.
 */
class CalcSettings {

    var isEnabled = false
        private set

    fun enable(enabled: Boolean): CalcSettings {
        isEnabled = enabled
        return this
    }
}
