// Stand-in for the liveness SDK's settings (liveness.core.detect.sdk.settings.LivenessSettings): the
// values the SDK's pages read; kept by FucUtils in the "megvii_liveness_settings" preferences.
package liveness.core.detect.sdk.settings;

public class LivenessSettings {

    /** Address of the user agreement page; empty means the built-in page. */
    public String agreementUrl = "";
    public int livenessType = 1, detectMode, timeout = 10, actionCount = 3, recordMode, qualityCheck, qualityMode;
    public int[] actionQueue = {1, 2, 3, 4};
    public String actionParam = "";
    public float centerOffset, confidence, brightnessMax, integrity, yawMax, brightnessMin, mouthOcclusion, pitchMax, eyeOcclusion, occlusion, blurThreshold, faceMaxSize, faceMinSize;
    public float blinkOpen, mouthClose, yawRight, pitchDown, blinkClose, yawLeft, pitchUp, mouthOpen;
    public boolean collectHdFrame, customCloseIcon, showCloseButton = true, simpleMode, uploadHdFrame;
}
