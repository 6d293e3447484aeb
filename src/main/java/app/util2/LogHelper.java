package app.util2;

// Logging is disabled; both methods are no-ops.
public class LogHelper {


    public static void logInfo(String info) {
    }

    public static void logError(String error) {
    }
}
