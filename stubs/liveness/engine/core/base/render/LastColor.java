// Stand-in for the liveness SDK's preview renderer: draws the camera preview of the detection screens
// and remembers the last colour flashed on the face. No camera or GL drawing here: the surface is
// only cleared.
package liveness.engine.core.base.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.megvii.lv5.sdk.view.CameraGLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import liveness.engine.core.base.camera.CameraManager;
import liveness.engine.core.base.util.PermissionHelper;

public class LastColor implements GLSurfaceView.Renderer {

    /** What the screen is told about the rendered frames. */
    public interface ColorType {
    }

    public static int red;
    public static int green;
    public static int blue;

    public final Context context;
    public final CameraManager cameraManager;
    public final ColorType colorType;
    public CameraGLSurfaceView.FrameListener frameListener;
    public int previewWidth;
    public int previewHeight;
    public SurfaceTexture surfaceTexture;

    public LastColor(Context context, CameraManager cameraManager, PermissionHelper permissionHelper, ColorType colorType) {
        this.context = context;
        this.cameraManager = cameraManager;
        this.colorType = colorType;
    }

    /** Forgets the last colour. */
    public void reset() {
        red = green = blue = 0;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        previewWidth = width;
        previewHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
