// Stand-in for the liveness SDK's action thresholds handed to its detector.
package liveness.internal.engine.sdk.setting;

public class ActionThresholds {
    public float blinkOpen, mouthClose, yawRight, pitchDown, blinkClose, yawLeft, pitchUp, mouthOpen;
}
