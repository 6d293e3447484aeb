// Stand-in for the liveness SDK's constants: the project name its events carry.
package liveness.core.detect.sdk.constant;

public class SdkInfo {
    public static String projectName = "liveness-sdk";
}
