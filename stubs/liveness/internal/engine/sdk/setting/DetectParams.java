// Stand-in for the liveness SDK's detector parameters, as the action screen fills them in.
package liveness.internal.engine.sdk.setting;

public class DetectParams {
    public int detectMode, livenessType, timeout, actionCount, verticalDetection, platformType, recordMode;
    public String bizToken;
    public byte[] rectModel, landmarkModel, actionModel;
    public int[] actionQueue;
    public QualityThresholds qualityThresholds, actionQualityThresholds;
    public ActionThresholds actionThresholds;
}
