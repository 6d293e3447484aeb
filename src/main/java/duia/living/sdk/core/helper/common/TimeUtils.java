package duia.living.sdk.core.helper.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting of the live-class SDK.
 */
public class TimeUtils {

    /** Seconds as "mm:ss", or "hh:mm:ss" from one hour on. */
    public static String getTime(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", m, s);
    }

    /** Same as {@link #getTime(long)} for a position in seconds. */
    public static String getTimeStr(long seconds) {
        return getTime(seconds);
    }

    /** Minutes between two clock times "HH:mm" (negative when end is before start). */
    public static int getBetweenTime(String start, String end) {
        return (int) (millisBetween(start, end, "HH:mm") / 60000);
    }

    /** Seconds between two clock times "HH:mm:ss". */
    public static int getBetweenTimeSeconds(String start, String end) {
        return (int) (millisBetween(start, end, "HH:mm:ss") / 1000);
    }

    public static String milliseconds2String(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }

    private static long millisBetween(String start, String end, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            return format.parse(end).getTime() - format.parse(start).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
