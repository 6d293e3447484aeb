/*
 * Formats epoch milliseconds with a caller-supplied SimpleDateFormat pattern in the default locale
 * and time zone, creating a fresh formatter on each call.
 */
package app.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateUtils {
    companion object {
        @JvmStatic
        fun formatDate(milliseconds: Long, format: String?): String? {
            val date = Date(milliseconds)
            val simpleDateFormat = SimpleDateFormat(format, Locale.getDefault())
            return simpleDateFormat.format(date)
        }
    }
}
