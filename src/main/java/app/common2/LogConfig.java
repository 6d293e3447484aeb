/*
 * Exposes a constant log level, fixed at zero in a static initializer.
 */
package app.common2;

import state.LogFlags;

public class LogConfig {

    public static final int logLevel;

    static {
        logLevel = 0;
        boolean closeLog = LogFlags.closeLog;
    }

}
