/*
 * Sends every OkHttp logging line to XLogPrinter at info level under the Qbank_Http tag.
 */
package app.qbank.network

import app.util.AppLog.XLogPrinter
import okhttp3.logging.HttpLoggingInterceptor

object QbankHttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        XLogPrinter.info("Qbank_Http", "$message")
    }
}
