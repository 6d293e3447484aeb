package duia.living.sdk.core.helper.common;

/**
 * String helpers of the live-class SDK.
 */
public class StringUtils {

    /** The text of the value, or "" for null. */
    public static String subStrNull(Object value) {
        return value == null ? "" : value.toString();
    }

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }
}
