/*
 * Adds a Calendar extension that returns the Chinese weekday name for the calendar's DAY_OF_WEEK
 * field.
 */
package app.utils

import java.util.Calendar

class WeekDays {
    companion object {
        @JvmStatic
        fun Calendar.weekCN(): String {
            // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7); any other value falls back to the
            // Monday label.
            val weekDay = this[Calendar.DAY_OF_WEEK]
            return when (weekDay) {
                Calendar.SUNDAY -> "星期日"
                Calendar.MONDAY -> "星期一"
                Calendar.TUESDAY -> "星期二"
                Calendar.WEDNESDAY -> "星期三"
                Calendar.THURSDAY -> "星期四"
                Calendar.FRIDAY -> "星期五"
                Calendar.SATURDAY -> "星期六"
                else -> "星期一"
            }
        }
    }
}
