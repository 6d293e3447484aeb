package com.evdanix.qbank_transfer

interface SceneConstants {
    /**题库场景码*/
    companion object {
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
    }
}
