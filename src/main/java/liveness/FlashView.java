/*
 * Contract for a view driven by flash liveness detection, with flash-prefixed methods for size,
 * handle, running and sound settings, text and stage queries, stopping, finishing, colours and
 * result display.
 */
package liveness;

import liveness.engine.core.base.camera.CameraManager;
import liveness.engine.core.base.render.LastColor;

import android.app.Activity;
import android.content.Context;

import base.AppContextHolder;
import config.DetectConfig;

public interface FlashView extends AppContextHolder {

    @Override
    Activity getActivity();

    @Override
    Context getContext();

    void setFlashSize(int curStep, int qualityResult);
    
    void setFlashHandle(long duration);

    void setFlashRunning(boolean flag);

    void setFlashSound(boolean flag);
    
    String getFlashText();
    
    int getFlashStage();

    void stopFlash();

    void finishFlash();
    
    void setFlashColor(int color);
    
    void setFlashColors(int color1, float color2, int[] colors);
    
    void showFlashResult(CameraManager cameraManager, LastColor.ColorType colorType);

    @Override
    DetectConfig getUserDetectConfig();
    
}
