package com.evdanix.qbank_transfer

interface LimitConstants {
    companion object limits {
        /**
         * Paper states: -1 not started, 2 in progress, 100 handed in.
         */
        val newPaperState = -1
        val inProgressState = 2
        val handedInState = 100

        // The paper state the answer page is opened with: -1 a fresh paper, 100 the report,
        // any other value resumes the user paper.
        val firstLimit = newPaperState
        val continueLimit = inProgressState
        val reportLimit = handedInState

        /** Wrong/collected lists always open a fresh list paper. */
        fun listLimit(): Int = newPaperState
    }
}
