/*
 * Turns a millisecond timestamp into a Chinese relative-time label, based on the gap in whole
 * seconds. Thresholds are tested from years down to seconds.
 */
package app.util4

object TimeAgoFormatter {
    /**
     * 输入时间戳，返回相对时间字符串
     * @param timestamp 目标时间戳（毫秒）
     * @return 格式化后的相对时间（如"3天前"、"2小时前"）
     */
    fun formatTimeAgo(timestamp: Long): String {

        // 计算当前时间与目标时间的差值（秒）
        val timeGap = (System.currentTimeMillis() - timestamp) / 1000
        println("timeGap: $timeGap")
        // Example: a gap of 5400 s exceeds 3600 and gives 1小时前. Gaps of 3 to 7 days give 近期, and
        // gaps of 15 to 60 minutes give 刚刚.
        return when {
            timeGap > 31536000 -> "${timeGap / 31536000}年前"
            timeGap > 2592000 -> "${timeGap / 2592000}个月前"
            timeGap > 604800 -> "${timeGap / 86400}天前"
            timeGap > 259200 -> "近期"
            timeGap > 86400 -> "${timeGap / 86400}天前"
            timeGap > 3600 -> "${timeGap / 3600}小时前"
            timeGap > 900 -> "刚刚"
            timeGap > 60 -> "${timeGap / 60}分钟前"
            else -> "${timeGap % 60}秒前"
        }
    }
}
