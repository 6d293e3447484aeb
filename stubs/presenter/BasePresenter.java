// Stand-in for the liveness SDK's detection presenter base: opens no camera and starts no detector, so
// no frame (cameraData stays null) and no result ever arrives; an upload reports failure to the view.
package presenter;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;

import liveness.engine.core.base.camera.CameraManager;

public class BasePresenter {
    public CameraManager mCameraManager = new CameraManager();
    public byte[] cameraData;
    public final LinkedBlockingQueue<byte[]> mFrameDataQueueHD = new LinkedBlockingQueue<>();
    public String imageDir = "";
    public int currentStep = -1;
    public Object model = new Object();
    public Object view;

    public Object getModel() {
        return model;
    }

    public Object getView() {
        return view;
    }

    public boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public void openCamera() {
    }

    public void closeCamera() {
    }

    public void startDetect() {
    }

    public void stopDetect() {
    }

    public void detach() {
        view = null;
    }

    public int getCameraWidth() {
        return 0;
    }

    public int getCameraHeight() {
        return 0;
    }

    public void uploadResult(String host, int type, String delta, int result) {
    }
}
