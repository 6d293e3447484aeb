package duia.duiaapp.login.core.util;

import android.os.SystemClock;

/**
 * The wait before another verification code may be sent, shared by the login screens: started when a
 * code goes out, read when a screen opens again for the same phone, stopped when a login completes.
 */
public class CountDownTimerUtil {

    private static long endAt;

    private CountDownTimerUtil() {
    }

    /** Starts (or restarts) a wait of {@code seconds}. */
    public static synchronized void Start(int seconds) {
        endAt = SystemClock.elapsedRealtime() + seconds * 1000L;
    }

    /** Seconds left of the wait, 0 when none runs. */
    public static synchronized int getCurrentTime() {
        long left = endAt - SystemClock.elapsedRealtime();
        return left <= 0 ? 0 : (int) ((left + 999) / 1000);
    }

    public static synchronized void stopTimer() {
        endAt = 0;
    }
}
