package h4;

/** Null-safe string checks of the HTTP client. */
public class StringChecks {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
