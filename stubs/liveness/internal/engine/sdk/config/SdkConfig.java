// Stand-in for the liveness SDK's settings: the project name its events carry.
package liveness.internal.engine.sdk.config;

public class SdkConfig {
    public static String projectName = "liveness-sdk";
}
