package duia.living.sdk.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the live room: quiz publish times and replay outline times.
 */
public class LivingDateUtils {

    /** "yyyy-MM-dd HH:mm:ss" to a date; null when the text does not parse. */
    public static Date getDateTime(String time) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Seconds into the replay as "mm:ss" (or "hh:mm:ss"). */
    public static String getChapterTime(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", m, s);
    }
}
