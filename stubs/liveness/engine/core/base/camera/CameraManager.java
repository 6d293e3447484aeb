// Stand-in for the liveness SDK's camera manager (its detection screens hand it to the camera view).
// No camera is opened here.
package liveness.engine.core.base.camera;

public class CameraManager {
    public final CameraHolder cameraImpl = new CameraHolder();
    public final CameraHolder cameraHolder = cameraImpl;
    public int previewWidth;
    public int previewHeight;
}
