// Stand-in for the liveness SDK's action-check screen contract: what its presenter may tell the screen.
package liveness.internal.engine.sdk.detect;

import base.AppContextHolder;
import liveness.engine.core.base.camera.CameraManager;
import liveness.engine.core.base.render.LastColor;
import liveness.internal.engine.sdk.setting.DetectParams;

public interface ActionLivenessView extends AppContextHolder {
    DetectParams getDetectParams();
    void setStage(int result);
    void setSize(int tipsType, int qualityResult);
    void setColor(int curStep, int actionIndex, int detectResult);
    void setHandle(long duration);
    void showResult(CameraManager camera, LastColor.ColorType colorType);
    void setRunning(boolean opened);
    String getResultState();
    void shutdownHack();
    void setCountdownTimeout(int step);
    void setPosition(int actionIndex, int currentAction);
    void onUploadFinished(boolean confirmed);
    int getStage();
    void finishDetection();
}
