// Stand-in for the liveness SDK's face-quality thresholds handed to its detector.
package liveness.internal.engine.sdk.setting;

public class QualityThresholds {
    public float centerOffset, confidence, brightnessMax, integrity, yawMax, brightnessMin, mouthOcclusion, pitchMax, eyeOcclusion, occlusion, blurThreshold, faceMaxSize, faceMinSize;
    public int qualityMode;
}
