/*
 * Each case pins DateUtils to fixed local-time instants that at() builds. The cases cover joining
 * a lesson's day with its clock time, month bounds, video lengths in seconds, clock times of a
 * day, and calendar-day comparison.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

/** The date rules the class lists, the study calendar and the reminders rest on. */
public class DateUtilsTest {

    /**
     * Builds an instant in the default time zone with a 1-based month, so cases read as calendar
     * dates.
     */
    private static long at(int y, int m, int d, int h, int min) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, so equal dates give equal millis.
        c.clear();
        // Calendar counts months from 0, hence m - 1.
        c.set(y, m - 1, d, h, min, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void aLessonDayAndItsClockTimeMakeTheStartTime() {
        long day = DateUtils.parseDate("2026-03-05", "yyyy-MM-dd");
        assertEquals(at(2026, 3, 5, 19, 30), DateUtils.combineToMillis(day, "19:30"));
        assertEquals("19:30-21:00", DateUtils.formatTimeRange(at(2026, 3, 5, 19, 30), at(2026, 3, 5, 21, 0)));
        assertEquals("2026.03.05", DateUtils.formatDate(day));
    }

    @Test
    public void monthBoundsTakeAZeroBasedMonth() {
        // Month 1 with a zero-based count is February: 2026-02-01 00:00.
        assertEquals(at(2026, 2, 1, 0, 0), DateUtils.getMonthStart(1, 2026));
        // The month end is the last millisecond before the next month starts.
        assertEquals(at(2026, 3, 1, 0, 0) - 1, DateUtils.getMonthEnd(1, 2026));
        // 2024 is a leap year, so February ends on the 29th, just before 1 March.
        assertEquals(at(2024, 3, 1, 0, 0) - 1, DateUtils.getMonthEnd(1, 2024));
    }

    @Test
    public void videoLengthsAndWatchedTimes() {
        // 1×3600 + 2×60 + 5 = 3725; two fields read as minutes and seconds: 2×60 + 5 = 125.
        assertEquals(3725, DateUtils.toSeconds("01:02:05"));
        assertEquals(125, DateUtils.toSeconds("02:05"));
        assertEquals(0, DateUtils.toSeconds("abc"));
        assertEquals("01:02:05", DateUtils.formatSeconds(3725));
        assertEquals("02:05", DateUtils.formatSeconds(125));
    }

    @Test
    public void clockTimesOrderLessonsOfOneDay() {
        assertEquals(19, DateUtils.parseTime("19:30"));
        assertTrue(DateUtils.parseTimeValue("09:05") < DateUtils.parseTimeValue("19:00"));
        // A null time counts as 0.
        assertEquals(0, DateUtils.parseTimeValue(null));
    }

    @Test
    public void aLessonsClockTimeIsSecondsSinceMidnight() {
        assertEquals(19 * 3600 + 30 * 60, DateUtils.timeToSeconds("19:30"));
    }

    @Test
    public void daysAreComparedByCalendarDay() {
        assertTrue(DateUtils.isSameDay(at(2026, 3, 5, 0, 1), at(2026, 3, 5, 23, 59)));
        assertFalse(DateUtils.isSameDay(at(2026, 3, 5, 23, 59), at(2026, 3, 6, 0, 0)));
        // Two hours across midnight count as different days, while 22 hours inside one day do not.
        assertTrue(DateUtils.checkDate(at(2026, 3, 4, 23, 0), at(2026, 3, 5, 1, 0)));
        assertFalse(DateUtils.checkDate(at(2026, 3, 5, 1, 0), at(2026, 3, 5, 23, 0)));
        // An empty date string parses to 0.
        assertEquals(0, DateUtils.parseDate("", "yyyy-MM-dd"));
    }
}
