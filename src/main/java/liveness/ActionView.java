/*
 * Contract for a view driven by action liveness detection. It narrows the AppContextHolder getters
 * to an Activity and Context, takes timeout, size, position, stage, native handle, sound and
 * running settings, starts, stops and finishes detection, and reports stage and result state.
 */
package liveness;

import liveness.engine.core.base.camera.CameraManager;
import liveness.engine.core.base.render.LastColor;
import state.LivenessState;

import android.app.Activity;
import android.content.Context;

import base.AppContextHolder;
import config.DetectConfig;

public interface ActionView extends AppContextHolder {
    
    @Override
    Activity getActivity();

    @Override
    Context getContext();

    void setTimeout(int timeout);

    void setSize(int width, int height);

    /**
     * Takes y before x.
     */
    void setPosition(int y, int x);

    void setStage(int stage);
    
    void setHandle(long handle);

    void setSoundEnabled(boolean flag);

    void setRunning(boolean flag);
    
    String startDetection();
    
    int getStage();
    
    LivenessState getResultState();

    void stopDetection();

    void finishDetection();

    void setColor(int color1, int color2, int color3);

    void showResult(CameraManager cameraManager, LastColor.ColorType colorType);

    @Override
    DetectConfig getUserDetectConfig();
    
}
