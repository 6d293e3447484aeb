/*
 * Adds calendar events with a one-minute alert reminder, and deletes events by start time, title
 * and description. Events go into a local calendar owned by an account whose name and type are
 * built from the app type, so each app type gets its own calendar. addReminder checks
 * WRITE_CALENDAR, then ensureCalendarId looks up that calendar and creates it through the
 * sync-adapter path when it is missing. Only after that are the event row and then its reminder
 * row inserted, in that order, because the reminder needs the event id.
 */
package app.utils

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.provider.CalendarContract
import android.util.Log
import config.AppConfig
import java.util.Calendar
import java.util.TimeZone

class CalendarReminderUtils {
    companion object {
        /**
         * queryCalendarId finds only rows whose account name and type equal these constants, the
         * same values insertCalendar writes.
         */
        private val CALENDARS_NAME = "calendars_name_acme_" + AppConfig.getAppType()
        private val CALENDARS_ACCOUNT_NAME = "calendars_account_name_acme_" + AppConfig.getAppType() + "@.acme.example"
        private val CALENDARS_ACCOUNT_TYPE = "calendars_account_type_acme_" + AppConfig.getAppType()
        private val CALENDARS_DISPLAY_NAME = CALENDARS_NAME

        @JvmStatic
        private fun insertCalendar(context: Context): Long {
            val timeZone = TimeZone.getDefault()
            val values = ContentValues()
            values.put(CalendarContract.Calendars.NAME, CALENDARS_NAME)
            values.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
            values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
            values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME)
            values.put(CalendarContract.Calendars.VISIBLE, 1)
            values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE)
            values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
            values.put(CalendarContract.Calendars.SYNC_EVENTS, 1)
            values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.id)
            values.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME)
            values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)

            // The provider accepts new calendars only from a sync adapter, so the URI is marked
            // CALLER_IS_SYNCADAPTER and carries the account name and type that the row is created
            // under.
            var uri = Uri.parse("content://com.android.calendar/calendars")
            uri = uri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build()

            val result = context.contentResolver.insert(uri, values)
            // parseId reads the id from the last path segment of the returned URI; a null URI
            // becomes -1, which ensureCalendarId treats as failure.
            return if (result == null) -1 else ContentUris.parseId(result)
        }

        // Returns an existing calendar id, creating the app's calendar account first if none exists
        private fun ensureCalendarId(context: Context): Int {
            var id = queryCalendarId(context)
            if (id < 0) {
                // The id returned by insertCalendar is not used directly; the calendar is found
                // again by querying, and -1 remains if the insert failed.
                id = if (insertCalendar(context) >= 0) queryCalendarId(context) else -1
            }
            return id
        }

        @JvmStatic
        private fun queryCalendarId(context: Context): Int {
            // Takes the first row among the calendars of the app's own account. A null cursor
            // counts as no calendar.
            val selection = CalendarContract.Calendars.ACCOUNT_NAME + "=? AND " +
                CalendarContract.Calendars.ACCOUNT_TYPE + "=?"
            val cursor = context.contentResolver.query(Uri.parse("content://com.android.calendar/calendars"), null, selection, arrayOf(CALENDARS_ACCOUNT_NAME, CALENDARS_ACCOUNT_TYPE), null) ?: return -1
            cursor.use {
                if (it.count > 0) {
                    it.moveToFirst()
                    // Only the first matching row is used when several calendars share the
                    // account.
                    return it.getInt(it.getColumnIndex(CalendarContract.Calendars._ID))
                }
            }
            return -1
        }

        @JvmStatic
        fun addReminder(
            context: Context?,
            title: String?,
            description: String?,
            startReminderTime: Long,
            endReminderTime: Long
        ): Boolean {
            if (context == null) {
                return false
            }
            // checkSelfPermission returns 0 (PERMISSION_GRANTED) only when the permission is
            // granted; otherwise false is returned before any provider call.
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_CALENDAR) != 0) {
                return false
            }

            val calendarId = ensureCalendarId(context)
            if (calendarId < 0) {
                return false
            }

            val calendar = Calendar.getInstance()
            calendar.timeInMillis = startReminderTime
            val startTimes = calendar.time.time

            calendar.timeInMillis = endReminderTime
            val endTimes = calendar.time.time

            val event = ContentValues()
            event.put(CalendarContract.Events.TITLE, title)
            event.put(CalendarContract.Events.DESCRIPTION, description)
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId)
            // DTSTART and DTEND are the given epoch milliseconds; the Calendar round trip above
            // leaves them unchanged.
            event.put(CalendarContract.Events.DTSTART, startTimes)
            event.put(CalendarContract.Events.DTEND, endTimes)
            event.put(CalendarContract.Events.HAS_ALARM, 1)

            val timeZone = TimeZone.getDefault()
            // The provider requires an event time zone on insert, and the device default is used
            // here.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.id)

            val newEvent = context.contentResolver.insert(Uri.parse("content://com.android.calendar/events"), event) ?: return false
            val eventId = ContentUris.parseId(newEvent)
            // An id of 0 is also treated as a failed insert.
            if (eventId == 0L) {
                return false
            }

            val values = ContentValues()
            values.put(CalendarContract.Reminders.EVENT_ID, eventId)
            // The alert fires one minute before DTSTART, for example at 08:59 for an event
            // starting at 09:00.
            values.put(CalendarContract.Reminders.MINUTES, 1)
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)

            val uri = context.contentResolver.insert(Uri.parse("content://com.android.calendar/reminders"), values) ?: return false
            // Returns true only when both rows were created; a failed reminder insert returns
            // false but leaves the event already inserted.
            return ContentUris.parseId(uri) != 0L
        }

        @JvmStatic
        fun deleteReminder(context: Context?, startTime: Long, title: String, description: String): Boolean {
            if (context == null) {
                return false
            }
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_CALENDAR) != 0) {
                return false
            }

            // Every event with exactly this start time, title and description is deleted, in any
            // calendar, because the selection names no calendar id.
            val selection = CalendarContract.Events.DTSTART + "=? AND " +
                CalendarContract.Events.TITLE + "=? AND " +
                CalendarContract.Events.DESCRIPTION + "=?"

            // A thrown exception is logged and counted as zero rows, so the method returns false.
            val rows = try {
                context.contentResolver.delete(
                    Uri.parse("content://com.android.calendar/events"),
                    selection,
                    arrayOf(startTime.toString(), title, description)
                )
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("CalendarReminderUtils", Log.getStackTraceString(e))
                0
            }
            return rows > 0
        }
    }
}
