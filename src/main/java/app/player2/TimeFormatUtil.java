/*
 * Formats second counts as mm:ss or hh:mm:ss strings and exposes the synced server clock through
 * TimeSync.
 */
package app.player2;

import com.evdanix.onlineconfig.api.TimeSync;

/**
 * 时间格式化工具类
 */
public class TimeFormatUtil {

    /**
     * 获取服务器时间
     */
    public static long getServerTime() {
        return TimeSync.getServerTime();
    }

    /**
     * 格式化剩余时间
     * @param endTimeMillis 结束时间戳（毫秒）
     * @param currentServerSeconds 当前时间（秒）
     * @return 格式化后的时间字符串
     */
    public static String formatRemaining(Long endTimeMillis, long currentServerSeconds) {
        // The end time is in milliseconds but the current time is in seconds, so the current time
        // is scaled up; e.g. end 125000 ms at 5 s leaves 120 s, shown as 02:00.
        long remainingMillis = endTimeMillis - currentServerSeconds * 1000;
        return formatDuration(remainingMillis / 1000, false);
    }

    /**
     * 格式化分钟秒显示（mm:ss）
     * @param seconds 总秒数
     * @return 格式化后的字符串
     */
    public static String formatMinutesSeconds(long seconds) {
        // Minutes are not capped or split into hours: 125 s gives "02:05", and 6000 s gives
        // "100:00".
        long minutes = seconds / 60;
        long secs = seconds % 60;

        String result = "";
        if (minutes < 10) {
            result += "";
            result += "0";
        } else {
            result += "";
        }
        result += minutes + ":";

        if (secs < 10) {
            result += "0" + secs;
        } else {
            result += secs;
        }
        return result;
    }

    /**
     * 格式化时长显示
     * @param seconds 总秒数
     * @param forceHour 是否强制显示小时
     * @return 格式化后的字符串
     */
    public static String formatDuration(Long seconds, boolean forceHour) {
        if (seconds <= 0) {
            return forceHour ? "00:00:00" : "00:00";
        }

        long minutes = seconds / 60;
        // Under an hour: 125 s gives "02:05", or "00:02:05" with forceHour.
        if (minutes < 60) {
            long secs = seconds % 60;
            String result = forceHour ? "00:" : "";
            result += padTwoDigits(minutes) + ":";
            result += padTwoDigits(secs);
            return result;
        }

        long hours = minutes / 60;
        // From 100 hours (360000 s) on, the result is fixed at 99:59:59.
        if (hours > 99) {
            return "99:59:59";
        }

        minutes = minutes % 60;
        // e.g. 3725 s: 62 minutes, 1 hour, 2 minutes left over, 5 seconds, giving "01:02:05".
        long secs = seconds - 3600 * hours - 60 * minutes;

        String result = padTwoDigits(hours) + ":";
        result += padTwoDigits(minutes) + ":";
        result += padTwoDigits(secs);
        return result;
    }

    /**
     * 补齐两位数字（小于10前补0）
     */
    private static String padTwoDigits(long value) {
        return (value >= 0 && value < 10) ? "0" + value : "" + value;
    }
}
