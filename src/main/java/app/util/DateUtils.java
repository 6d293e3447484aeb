package app.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers of the app: formatting of millisecond times with patterns, parsing of
 * "yyyy-MM-dd" dates and "HH:mm" clock times, video lengths ("HH:mm:ss" / "mm:ss") and day/month
 * bounds. Times are local; a string that cannot be parsed gives 0.
 */
public class DateUtils {

    private static final String DATE_PATTERN = "yyyy.MM.dd";

    private static String formatWith(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    private static long parseWith(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            Date date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(text.trim());
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    // ---- formatting ----

    /** "yyyy.MM.dd". */
    public static String formatDate(long millis) {
        return formatWith(millis, DATE_PATTERN);
    }

    public static String formatDate(long millis, String pattern) {
        return formatWith(millis, pattern);
    }

    /** "HH:mm". */
    public static String formatTime(long millis) {
        return formatWith(millis, "HH:mm");
    }

    public static String formatTime(long millis, String pattern) {
        return formatWith(millis, pattern);
    }

    public static String format(long millis, String pattern) {
        return formatWith(millis, pattern);
    }

    public static String formatDateWithPattern(long millis, String pattern) {
        return formatWith(millis, pattern);
    }

    public static String formatDateTime(long millis, String pattern) {
        return formatWith(millis, pattern);
    }

    public static String formatPattern(long millis, String pattern) {
        return formatWith(millis, pattern);
    }

    public static String getFormatDate(long millis, String pattern) {
        return formatWith(millis, pattern);
    }

    public static String longToString(long millis, String pattern) {
        return formatWith(millis, pattern);
    }

    /** The end of a service period: "yyyy.MM.dd". */
    public static String formatStopTime(long millis) {
        return formatWith(millis, DATE_PATTERN);
    }

    /** "HH:mm-HH:mm". */
    public static String formatTimeRange(long start, long end) {
        return formatWith(start, "HH:mm") + "-" + formatWith(end, "HH:mm");
    }

    /** "MM.dd HH:mm-HH:mm": the day and the hours of a lesson. */
    public static String formatCourseTime(long start, long end) {
        return formatWith(start, "MM.dd HH:mm") + "-" + formatWith(end, "HH:mm");
    }

    /** "MM.dd-MM.dd"; one day when both are the same day. */
    public static String formatDateRange(long start, long end) {
        if (isSameDay(start, end)) {
            return formatWith(start, "MM.dd");
        }
        return formatWith(start, "MM.dd") + "-" + formatWith(end, "MM.dd");
    }

    /** Seconds as "HH:mm:ss" (or "mm:ss" under an hour). */
    public static String formatSeconds(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", m, s);
    }

    public static String formatDuration(long seconds) {
        return formatSeconds(seconds);
    }

    // ---- parsing ----

    public static long parseDate(String text, String pattern) {
        return parseWith(text, pattern);
    }

    public static long parseToMillis(String text, String pattern) {
        return parseWith(text, pattern);
    }

    public static long stringToMillis(String text, String pattern) {
        return parseWith(text, pattern);
    }

    public static long parseTime(String text, String pattern) {
        return parseWith(text, pattern);
    }

    /** The hour of a "HH:mm" clock time, 0 when it cannot be read. */
    public static int parseTime(String clock) {
        int[] hm = clock(clock);
        return hm[0];
    }

    /** Minutes since midnight of a "HH:mm" clock time, for ordering. */
    public static int parseTimeValue(String clock) {
        int[] hm = clock(clock);
        return hm[0] * 60 + hm[1];
    }

    /** Seconds since midnight of a "HH:mm" (or "HH:mm:ss") clock time. */
    public static long timeToSeconds(String clock) {
        if (clock != null && clock.trim().split(":").length == 2) {
            return toSeconds(clock) * 60L;
        }
        return toSeconds(clock);
    }

    private static int[] clock(String clock) {
        int[] hm = new int[2];
        if (TextUtils.isEmpty(clock)) {
            return hm;
        }
        String[] parts = clock.trim().split(":");
        try {
            hm[0] = Integer.parseInt(parts[0].trim());
            if (parts.length > 1) {
                hm[1] = Integer.parseInt(parts[1].trim());
            }
        } catch (NumberFormatException e) {
            return new int[2];
        }
        return hm;
    }

    /** Seconds of "HH:mm:ss", "mm:ss" or plain seconds. */
    public static int toSeconds(String length) {
        if (TextUtils.isEmpty(length)) {
            return 0;
        }
        int total = 0;
        try {
            for (String part : length.trim().split(":")) {
                total = total * 60 + Integer.parseInt(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return total;
    }

    public static int parseVideoLength(String length) {
        return toSeconds(length);
    }

    /** A day (millis of any time that day) combined with a "HH:mm" clock time. */
    public static long combineDateAndTime(long day, String clock) {
        int[] hm = clock(clock);
        return getDayStart(day) + (hm[0] * 60L + hm[1]) * 60_000L;
    }

    public static long combineToMillis(long day, String clock) {
        return combineDateAndTime(day, clock);
    }

    public static Long getTimeInMillis(long day, String clock) {
        return combineDateAndTime(day, clock);
    }

    // ---- days and months ----

    /** Midnight of the day of the given time. */
    public static long getDayStart(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Midnight today. */
    public static long getTodayTime() {
        return getDayStart(System.currentTimeMillis());
    }

    /** Today, as the millis of midnight (equal for every call on one day). */
    public static long now() {
        return getTodayTime();
    }

    /** First millisecond of a month; month is zero-based (0 = January). */
    public static long getMonthStart(int month, int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1, 0, 0, 0);
        return c.getTimeInMillis();
    }

    /** Last millisecond of a month; month is zero-based. */
    public static long getMonthEnd(int month, int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1, 0, 0, 0);
        c.add(Calendar.MONTH, 1);
        return c.getTimeInMillis() - 1;
    }

    public static String getCurrentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /** 1-12. */
    public static String getCurrentMonth() {
        return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    public static String getCurrentDay() {
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    public static boolean isSameDay(long a, long b) {
        return getDayStart(a) == getDayStart(b);
    }

    public static boolean isToday(long millis) {
        return isSameDay(millis, System.currentTimeMillis());
    }

    public static boolean isThisYear(long millis) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        c.setTimeInMillis(millis);
        return c.get(Calendar.YEAR) == year;
    }

    public static boolean isCurrentYear(long millis) {
        return isThisYear(millis);
    }

    /** Whole days from the given time to now (negative for a future time). */
    public static int diffDays(long millis) {
        return (int) Math.round((getTodayTime() - getDayStart(millis)) / 86_400_000d);
    }

    /** True when the day of {@code date} is before the day of {@code now}. */
    public static boolean checkDate(long date, long now) {
        return getDayStart(date) < getDayStart(now);
    }
}
