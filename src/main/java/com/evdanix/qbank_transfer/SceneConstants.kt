package com.evdanix.qbank_transfer

interface SceneConstants {
    /**题库场景码*/
    companion object codes {
        /**
         * Codes skip 6, 7, 11, 13 to 15 and 17; negative values mark network and server failures.
         */
        val codeReady = 1
        val codeRunning = 2
        val codeWaiting = 3
        private val codeFinished = 4
        val codeFailed = 5
        val codeCancelled = 8
        val codeTimeout = 9
        private val codeRetry = 10
        val codeSkipped = 12
        private val codeBlocked = 16
        val codeExpired = 18
        private val codeDenied = 19
        private val codeClosed = 20
        val codeInvalid = 21
        val codeNetworkError = -100
        val codeServerError = -101

        // The paper sources the answer page is opened with (QbankIntentBuilder): 1 class homework,
        // 9 mock exam, 18 AI homework on exam points, -100 wrong-question list, -101 collected list.
        /** Mock exam paper (AnswerPageNavigator). */
        val source = codeTimeout
        /** AI homework of a learning record (exam points with the class parameters). */
        val code = codeExpired
        val homeworkScene = codeReady
        val examPointScene = codeExpired
        val mockScene = codeTimeout

        fun homeworkPaperType(): Int = codeReady

        fun examPointPaperType(): Int = codeExpired

        fun wrongScene(): Int = codeNetworkError

        fun collectScene(): Int = codeServerError
    }
}
