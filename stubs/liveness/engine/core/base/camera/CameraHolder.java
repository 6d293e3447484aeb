// Stand-in for the liveness SDK's camera holder: no camera is ever open.
package liveness.engine.core.base.camera;

import android.hardware.Camera;

public class CameraHolder {
    public Camera camera;

    public boolean isCameraOpen(Camera camera) {
        return camera != null;
    }
}
