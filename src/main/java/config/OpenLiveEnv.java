package config;

/**
 * The environment name of the open-live service ("test", "rdtest" or "release"), read from the
 * app's environment code in {@link AppConfig}.
 */
public class OpenLiveEnv {

    private OpenLiveEnv() {
    }

    public static String getEnv() {
        int env = AppConfig.getEnv();
        if (env == AppConfig.ENV_RELEASE) {
            return "release";
        }
        if (env == AppConfig.ENV_RD) {
            return "rdtest";
        }
        return "test";
    }
}
