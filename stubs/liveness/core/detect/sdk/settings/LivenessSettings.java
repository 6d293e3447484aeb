// Stand-in for the liveness SDK's settings (liveness.core.detect.sdk.settings.LivenessSettings): the
// values the SDK's pages read; kept by FucUtils in the "megvii_liveness_settings" preferences.
package liveness.core.detect.sdk.settings;

public class LivenessSettings {

    /** Address of the user agreement page; empty means the built-in page. */
    public String agreementUrl = "";
}
