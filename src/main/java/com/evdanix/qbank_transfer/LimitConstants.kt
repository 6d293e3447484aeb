package com.evdanix.qbank_transfer

interface LimitConstants {
    companion object limits {
        /**
         * A value of -1 sits below the valid range and can mark an unset limit.
         */
        val minValue = -1
        val defaultValue = 2
        val maxValue = 100

        // The paper state the answer page is opened with: -1 a fresh paper, 100 the report,
        // any other value resumes the user paper.
        val firstLimit = minValue
        val continueLimit = defaultValue
        val reportLimit = maxValue

        /** Wrong/collected lists always open a fresh list paper. */
        fun listLimit(): Int = minValue
    }
}
