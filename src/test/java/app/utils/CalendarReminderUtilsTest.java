/*
 * Runs CalendarReminderUtils against an in-memory calendar provider registered under the calendar
 * authority, so each insert and delete the utility makes lands in one of three static lists that
 * the tests then read. setUp empties those lists and registers the provider before each test; the
 * lists are static and would otherwise carry rows from one test into the next. The tests cover
 * three cases: with the write permission granted, the event, its reminder and a calendar are
 * written; with it denied, both calls return false; and a second add reuses the first calendar
 * while delete removes only the exact match.
 */
package app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An open class the student subscribes to is written into the device calendar, with an alert one
 * minute before it starts; unsubscribing removes it again.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarReminderUtilsTest {

    /** The device's calendar provider, kept in memory: calendars, events and reminders. */
    public static class DeviceCalendar extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates and the test methods see the same
         * rows. Each row is a copy of the values the utility inserted, plus an _id.
         */
        static final List<ContentValues> calendars = new ArrayList<>();
        static final List<ContentValues> events = new ArrayList<>();
        static final List<ContentValues> reminders = new ArrayList<>();

        static List<ContentValues> table(Uri uri) {
            switch (uri.getPathSegments().get(0)) {
                case "calendars": return calendars;
                case "events": return events;
                default: return reminders;
            }
        }

        @Override public boolean onCreate() { return true; }

        /**
         * Returns only an _id column, with one row per stored row, and ignores projection,
         * selection and sort order. A calendars query therefore yields an empty cursor until a
         * calendar has been inserted.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            for (ContentValues row : table(uri)) {
                cursor.addRow(new Object[]{row.getAsLong("_id")});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> table = table(uri);
            ContentValues row = new ContentValues(values);
            // Ids count up from 1 per list (first row 1, second 2) only while nothing has been
            // deleted from that list.
            long id = table.size() + 1;
            row.put("_id", id);
            table.add(row);
            // The returned URI ends in the new id, such as .../events/1 for the first event.
            return ContentUris.withAppendedId(uri, id);
        }

        /**
         * Ignores the selection text and matches on args by position: start time, title, then
         * description. Every row equal in all three is removed and the count is returned, so a
         * title that differs removes nothing and gives 0.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int n = 0;
            for (Iterator<ContentValues> it = table(uri).iterator(); it.hasNext(); ) {
                ContentValues row = it.next();
                // DTSTART is stored as a Long, so String.valueOf turns 1800000000000 into
                // "1800000000000" to compare with args[0]; a row lacking DTSTART gives "null" and
                // cannot match.
                if (String.valueOf(row.get(CalendarContract.Events.DTSTART)).equals(args[0])
                        && args[1].equals(row.getAsString(CalendarContract.Events.TITLE))
                        && args[2].equals(row.getAsString(CalendarContract.Events.DESCRIPTION))) {
                    it.remove();
                    n++;
                }
            }
            return n;
        }

        @Override public String getType(Uri uri) { return null; }

        /**
         * Updates are accepted but change nothing and report zero rows.
         */
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DeviceCalendar.calendars.clear();
        DeviceCalendar.events.clear();
        DeviceCalendar.reminders.clear();
        // Registering after the clears means the provider starts from empty tables; calls to
        // CalendarContract URIs then reach DeviceCalendar.
        Robolectric.setupContentProvider(DeviceCalendar.class, "com.android.calendar");
    }

    @Test
    public void subscribingWritesTheClassWithAnAlertAndUnsubscribingRemovesIt() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        // Start is in epoch milliseconds; the end passed below is one hour later (3,600,000 ms).
        long start = 1_800_000_000_000L;

        assertTrue(CalendarReminderUtils.addReminder(app, "公开课：真题精讲", "今晚八点开播", start, start + 3_600_000L));

        assertEquals("the app makes its own calendar when the device has none", 1, DeviceCalendar.calendars.size());
        assertEquals(1, DeviceCalendar.events.size());
        ContentValues event = DeviceCalendar.events.get(0);
        assertEquals("公开课：真题精讲", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals(Long.valueOf(start), event.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(Long.valueOf(start + 3_600_000L), event.getAsLong(CalendarContract.Events.DTEND));
        assertEquals(1, DeviceCalendar.reminders.size());
        // A MINUTES value of 1 is the alert one minute before the class starts.
        assertEquals(Integer.valueOf(1), DeviceCalendar.reminders.get(0).getAsInteger(CalendarContract.Reminders.MINUTES));

        // deleteReminder takes start, title and description in that order, the same order the
        // provider's delete reads its args.
        assertTrue(CalendarReminderUtils.deleteReminder(app, start, "公开课：真题精讲", "今晚八点开播"));
        assertTrue(DeviceCalendar.events.isEmpty());
    }

    @Test
    public void withoutTheCalendarPermissionNothingIsWritten() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_CALENDAR);

        assertFalse(CalendarReminderUtils.addReminder(app, "公开课", "说明", 1_800_000_000_000L, 1_800_003_600_000L));
        // Both calls return false and the provider's event list stays empty.
        assertFalse(CalendarReminderUtils.deleteReminder(app, 1_800_000_000_000L, "公开课", "说明"));
        assertTrue(DeviceCalendar.events.isEmpty());
    }

    @Test
    public void anExistingCalendarIsReusedAndOnlyExactMatchesAreDeleted() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        long start = 1_800_000_000_000L;
        // Two events share start and description and differ only in title, so deleting by title
        // must pick one.
        CalendarReminderUtils.addReminder(app, "A", "d", start, start + 1000);
        CalendarReminderUtils.addReminder(app, "B", "d", start, start + 1000);

        // The second add found the calendar the first add created through query, so no second
        // calendar was inserted.
        assertEquals(1, DeviceCalendar.calendars.size());
        assertFalse("another title does not match", CalendarReminderUtils.deleteReminder(app, start, "C", "d"));
        // Only A's exact start, title and description match, so B survives.
        assertTrue(CalendarReminderUtils.deleteReminder(app, start, "A", "d"));
        assertEquals(1, DeviceCalendar.events.size());
        assertEquals("B", DeviceCalendar.events.get(0).getAsString(CalendarContract.Events.TITLE));
    }
}
