package app.settings;

/**
 * Debug switch of the app's helpers (extra logging of downloads); off in this build.
 */
public final class DebugConfig {

    public static final Boolean DEBUG = Boolean.FALSE;

    private DebugConfig() {
    }
}
