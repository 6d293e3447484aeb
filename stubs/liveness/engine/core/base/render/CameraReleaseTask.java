// Stand-in for the liveness SDK's camera release run on the GL thread; with no camera opened there is
// nothing to give back, so the renderer only forgets its preview size.
package liveness.engine.core.base.render;

public class CameraReleaseTask implements Runnable {

    private final LastColor renderer;

    public CameraReleaseTask(LastColor renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        renderer.previewWidth = 0;
        renderer.previewHeight = 0;
    }
}
