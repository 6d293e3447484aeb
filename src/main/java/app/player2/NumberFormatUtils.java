/*
 * Formats numbers, printing whole values without decimals.
 */
package app.player2;

public class NumberFormatUtils {
    public static String formatNumber(double d) {
        if ((Math.round(d) - d) == 0) {
            return String.valueOf((long) d);
        }
        return String.valueOf(d);
    }

    public static String formatDecimal(double d) {
        if ((Math.round(d) - d) == 0) {
            return String.valueOf((long) d);
        }
        // Non-whole values get one decimal in the default locale: 2.46 gives "2.5".
        return String.format("%.1f", d);
    }
}
