/*
 * Converts an HH:mm string to milliseconds since midnight; for example, 08:30 gives 8*3,600,000 +
 * 30*60,000 = 30,600,000.
 */
package app.utils

class TimeUtils2 {
    companion object {
        fun parseHourMinuteToMillis(time: String?): Long {
            if (time == null) {
                return 0
            }
            val timeArray = time.split(":").toTypedArray()
            var millis: Long = 0
            // Null input, a string without a colon, or non-numeric parts yield 0; any parts after
            // the minute are ignored.
            if (timeArray.size > 1) {
                try {
                    val hour = timeArray[0]
                    val minute = timeArray[1]
                    millis = (hour.toInt() * 60 * 60 * 1000 + minute.toInt() * 60 * 1000).toLong()
                } catch (e: NumberFormatException) {
                }
            }
            return millis
        }
    }
}
