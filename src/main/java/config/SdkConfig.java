package config;

/**
 * Settings of the embedded request SDK: debug logging, the client type it reports, and the time
 * (milliseconds) kept back from its init timeout.
 */
public class SdkConfig {
    public static boolean debug = false;
    public static String clientType = "android";
    public static int timeoutOffset = 500;
}
