package app.qbank.network

import app.util.XLogPrinter

object QbankHttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        // Every HTTP log line goes out under the Qbank_Http tag.
        XLogPrinter.info("Qbank_Http", "$message")
    }
}
