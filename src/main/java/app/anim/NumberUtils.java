/*
 * Turns numbers into text without a trailing ".0" for whole values.
 */
package app.anim;

import android.text.TextUtils;

public class NumberUtils {

    public static String formatNumber(double d) {
        // Whole values print as longs: 3.0 gives "3", while 2.5 stays "2.5".
        if ((Math.round(d) - d) == 0) {
            return String.valueOf((long) d);
        }
        return String.valueOf(d);
    }

    public static String parseNumber(String numberString) {
        double dd = 0.0d;
        // Null or empty input counts as zero and gives "0"; text that is not a number makes
        // parseDouble throw NumberFormatException.
        if (TextUtils.isEmpty(numberString)) {
            dd = 0.0D;
        } else {
            dd = Double.parseDouble(numberString);
        }
        if ((Math.round(dd) - dd) == 0) {
            return String.valueOf((long) dd);
        }
        return String.valueOf(dd);
    }
}
