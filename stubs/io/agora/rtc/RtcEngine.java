package io.agora.rtc;

/**
 * Stand-in for the real-time video SDK's engine (the SDK is not available): only its version
 * query, which answers that no engine is present.
 */
public abstract class RtcEngine {

    public static String getSdkVersion() {
        return "undefined";
    }
}
