package com.evdanix.qbank_transfer

interface LimitConstants {
    companion object {
        /**
         * A value of -1 sits below the valid range and can mark an unset limit.
         */
        val minValue = -1
        val defaultValue = 2
        val maxValue = 100
    }
}
